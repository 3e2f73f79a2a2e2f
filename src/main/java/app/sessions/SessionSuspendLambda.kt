/*
 * Suspending helpers for session work: writing a session id to a data store, delivering lifecycle
 * messages to a service Messenger, watching window layout, refreshing a settings cache, running
 * migrations and draining an actor channel. Most forward to a single call, while
 * sendLifecycleMessages and consumeChannel carry the decision logic. Each takes its collaborators
 * as parameters and holds no state of its own.
 */
package app.sessions

import android.app.Activity
import android.net.Uri
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences
import app.datastore.EditTransform
import app.lifecycle.SessionSubscriber
import app.migrations.runMigrations
import app.registration.RegistrationFacade
import app.settings.SettingsCache
import app.storage.MigrationScope
import java.io.IOException
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import androidx.window.layout.WindowInfoTracker
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import subscribers.SubscriberRegistry

internal suspend fun updateSessionId(
    scope: SessionScope,
    sessionId: String,
) {
    // An IOException from the data store is logged and not rethrown, while other exceptions still
    // propagate to the caller.
    try {
        val dataStore = SessionScope.dataStoreDelegate.getValue(scope.context, SessionSettings.properties[0])
        dataStore.updateData(EditTransform(BackgroundTask(sessionId, null, 0), null, 1))
    } catch (ex: IOException) {
        Log.w("FirebaseSessionsRepo", "Failed to update session Id: $ex")
    }
}

internal suspend fun sendLifecycleMessages(
    client: SessionSubscriber,
    messages: ArrayList<*>
) {
    // Both early returns drop the messages without queueing them.
    val subscribers = SubscriberRegistry.subscribers()
    if (subscribers.isEmpty()) {
        Log.d(
            "SessionLifecycleClient",
            "Sessions SDK did not have any dependent SDKs register as dependencies. Events will not be sent."
        )
        return
    }

    if (subscribers.values.none { it.subscriber.isDataCollectionEnabled() }) {
        Log.d(
            "SessionLifecycleClient",
            "Data Collection is disabled for all subscribers. Skipping this Event"
        )
        return
    }

    // Sort the messages before sending them
    val sortedMessages = listOfNotNull(
        client.latestMessage(messages, 2),
        client.latestMessage(messages, 1),
    ).sortedWith(MessageComparator())

    // Only the latest message of each of the two kinds is picked, and listOfNotNull skips a
    // missing one, so zero to two messages go out in MessageComparator order.
    sortedMessages.forEach { message ->
        if ((client.target as Messenger?) != null) {
            try {
                Log.d(
                    "SessionLifecycleClient",
                    "Sending lifecycle ${message.what} to service",
                )
                (client.target as Messenger?)?.send(message)
            } catch (ex: RemoteException) {
                Log.w(
                    "SessionLifecycleClient",
                    "Unable to deliver message: ${message.what}",
                    ex,
                )
                // A failed send is queued rather than dropped, so it can be delivered on a later
                // attempt.
                client.queueMessage(message)
            }
        } else {
            // No service connection yet, keep the message for later delivery.
            client.queueMessage(message)
        }
    }
}

internal suspend fun trackActivityLayout(observer: SlidingPaneLayout, activity: Activity) {
    @Suppress("UNCHECKED_CAST")
    val layoutFlow = flow(
        { emitAll(WindowInfoTracker.getOrCreate(activity).windowLayoutInfo(activity)) }
    )

    // distinctUntilChanged drops a layout value equal to the previous one, so the collector only
    // sees changes.
    CatchingFlow(layoutFlow, observer, 1)
        .distinctUntilChanged()
        .collect(SessionFlowCollector(1, observer))
}

internal suspend fun refreshCache(cache: SettingsCache) {
    // Only the data store's current value is read; the cast throws ClassCastException if it is not
    // MutablePreferences.
    val preferences = cache.dataStore.data.first() as MutablePreferences
    // Store a frozen copy of the current preferences.
    cache.updateCache(preferences.toPreferences())
}

internal suspend fun FlowCollector<Any?>.emitValue(value: Any?) {
    emit(value)
}

internal suspend fun registerUri(facade: RegistrationFacade, uri: Uri) {
    facade.registrar.register(uri)
}

internal suspend fun applyMigrations(scope: MigrationScope, migrations: List<*>) {
    runMigrations(migrations, scope)
}

// Receives and handles queued elements until no pending ones remain.
@Suppress("UNCHECKED_CAST")
internal suspend fun consumeChannel(actor: SessionSubscriber) {
    val pending = actor.pendingCount as AtomicInteger
    // check throws IllegalStateException unless at least one element is pending, so the loop
    // always receives at least once.
    check(pending.get() > 0)
    // Each pass handles one element and decrements the counter until it reaches zero; starting at
    // 3 it handles three elements, or more if the count is raised meanwhile.
    do {
        (actor.scope as CoroutineScope).ensureActive()
        // receive suspends until an element is available in the channel.
        val element = (actor.channel as Channel<Any?>).receive()
        (actor.target as suspend (Any?) -> Unit)(element)
    } while (pending.decrementAndGet() != 0)
}

/**
 * Calls block once with value and returns its result unchanged.
 */
internal suspend fun invokeWith(block: suspend (Any?) -> Any?, value: Any?): Any? {
    return block(value)
}
