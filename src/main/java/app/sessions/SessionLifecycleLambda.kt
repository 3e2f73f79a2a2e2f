/*
 * Runs one of several suspend bodies chosen by kind, casting receiver to whatever type that body
 * needs. Kind 3 installs rule loaders and runs screening. Kind 0 collects a session flow. Kind 1
 * pushes a session id to every subscriber. Kind 2 collects a rule order. Any other kind awaits a
 * TaskHolder. Only that last branch returns its own value; the others return Unit.
 */
package app.sessions

import android.util.Log
import callfilter.app.RuleOrderActivity
import callfilter.app.db.RuleType
import callfilter.app.services.ModuleScreeningService
import callfilter.app.services.StopScreeningException
import crashlytics.SessionSubscriberState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import rules.RuleListLoader
import rules.RuleSetLoader
import subscribers.SessionChangeMessage
import subscribers.SubscriberRegistry
import tasks.TaskHolder
import java.util.Objects

internal class SessionLifecycleLambda(
    private val receiver: Any,
    private val kind: Int
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            3 -> {
                // register a loader for each rule type, then run the screening
                val service = receiver as ModuleScreeningService
                try {
                    val whiteList = RuleType.WHITELIST to RuleListLoader(service, null, 0)
                    val blackList = RuleType.BLACKLIST to RuleListLoader(service, null, 1)
                    val cloud = RuleType.CLOUD to RuleSetLoader(service, null, 0)
                    val ignoreContacts = RuleType.IGNORE_CONTACTS to RuleListLoader(service, null, 2)
                    val allowContacts = RuleType.ALLOW_CONTACTS_ONLY to RuleListLoader(service, null, 3)
                    val community = RuleType.COMMUNITY to RuleSetLoader(service, null, 1)
                    // The loaders have to be in place before runScreening; mapOf keeps one loader
                    // per RuleType, and the trailing number tells apart loaders of the same class.
                    service.ruleLoaders = mapOf(whiteList, blackList, cloud, ignoreContacts, allowContacts, community)
                    service.runScreening()
                } catch (e: StopScreeningException) {
                    return Unit
                } catch (e: Throwable) {
                    // any other failure still finishes the screening below
                }
                service.finishScreening()
            }
            0 -> {
                // SessionFlowCollector (kind 0)
                val sessionScope = receiver as SessionScope
                // collect suspends as long as the flow stays active, so this branch returns only
                // when sessionFlow completes.
                sessionScope.sessionFlow.collect(SessionFlowCollector(0, sessionScope))
            }
            1 -> {
                // notify subscribers of the new session
                val sessionId = receiver as String
                val subscribers = SubscriberRegistry.subscribers().values
                for (subscriber in subscribers) {
                    val changeMessage = SessionChangeMessage(sessionId)
                    val msg = "App Quality Sessions session changed: $changeMessage"
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", msg, null)
                    }
                    val subscriberState = subscriber.state
                    synchronized(subscriberState) {
                        // The id is persisted and assigned only when it changed, and the state's
                        // lock keeps the write and the assignment together. An equal id, or both
                        // ids null, does nothing.
                        if (!Objects.equals(subscriberState.sessionId, sessionId)) {
                            SessionSubscriberState.persistSessionId(subscriberState.storage, subscriberState.storageKey, sessionId)
                            subscriberState.sessionId = sessionId
                        }
                    }
                    // Logged once per subscriber, even when the id was unchanged.
                    Log.d(
                        "SessionLifecycleClient",
                        "Notified ${com.google.firebase.sessions.api.SessionSubscriber.Name.CRASHLYTICS} of new session $sessionId"
                    )
                }
            }
            2 -> {
                // collect the view model's flow with the activity's block
                val activity = receiver as RuleOrderActivity
                val orderArr = activity.viewModel.value.ruleOrder
                @Suppress("UNCHECKED_CAST")
                val lambda = BackgroundTask(activity, null, 2) as suspend (Any?) -> Unit
                // collectLatest cancels the running block whenever a newer ruleOrder value
                // arrives, so only the latest order is fully processed.
                orderArr.collectLatest(lambda)
            }
            else -> {
                // return the holder's awaited result
                val holder = receiver as TaskHolder
                // Suspends until source yields a value, which is returned here in place of Unit.
                return holder.source.await()
            }
        }
        return Unit
    }
}
