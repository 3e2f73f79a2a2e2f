package subscribers

import com.google.firebase.sessions.api.SessionSubscriber

/** The subscribers that get the session id, by name; they register with the sessions library, and none does in this app. */
object SubscriberRegistry {
    /**
     * The map's own monitor guards it, and LinkedHashMap keeps registration order.
     */
    private val registered = LinkedHashMap<SessionSubscriber.Name, RegisteredSubscriber>()

    /** The registered subscribers as they are now (a copy, safe to iterate). */
    fun subscribers(): Map<SessionSubscriber.Name, RegisteredSubscriber> =
        synchronized(registered) { LinkedHashMap(registered) }
}
