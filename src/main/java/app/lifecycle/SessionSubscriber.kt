package app.lifecycle

import android.os.Message
import android.util.Log
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicInteger

/**
 * A client of the sessions service and the actor that feeds it. As client, [target] is the
 * service's Messenger while connected, and messages that could not be sent wait in a bounded
 * queue. As actor, [channel] holds the elements waiting for [target] (then a suspend action) on
 * [scope], and [pendingCount] counts them.
 */
class SessionSubscriber(var target: Any?, val scope: Any?, val channel: Any?) {
    val pendingCount = AtomicInteger(0)
    /**
     * Capacity is MAX_QUEUED (20). offer then fails instead of blocking.
     */
    private val queuedMessages = LinkedBlockingDeque<Message>(MAX_QUEUED)

    /** The newest of [messages] whose `what` is [what], or null when there is none. */
    fun latestMessage(messages: List<*>, what: Int): Message? =
        messages.filterIsInstance<Message>().filter { it.what == what }.maxByOrNull { it.`when` }

    /** Keeps a message for when the service is connected; a full queue drops it. */
    fun queueMessage(message: Message) {
        // offer never blocks. With 20 already queued the new message is dropped, not the oldest.
        if (queuedMessages.offer(message)) {
            Log.d("SessionLifecycleClient", "Queued message ${message.what}. Queue size ${queuedMessages.size}")
        } else {
            Log.d("SessionLifecycleClient", "Failed to enqueue message ${message.what}. Dropping.")
        }
    }

    private companion object {
        const val MAX_QUEUED = 20
    }
}
