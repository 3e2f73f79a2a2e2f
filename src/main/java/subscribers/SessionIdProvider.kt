package subscribers

import com.google.firebase.sessions.api.SessionSubscriber

/** The subscribers that get the session id, by name. */
object SessionIdProvider {
    private val registered = LinkedHashMap<SessionSubscriber.Name, RegisteredSubscriber>()

    /** Adds a subscriber, or replaces the one of the same name. */
    fun register(name: SessionSubscriber.Name, subscriber: RegisteredSubscriber) {
        synchronized(registered) { registered[name] = subscriber }
    }

    /** The registered subscribers as they are now (a copy, so it can be iterated while others register). */
    fun subscribers(): Map<SessionSubscriber.Name, RegisteredSubscriber> =
        synchronized(registered) { LinkedHashMap(registered) }

    /** The same as [subscribers]; empty while none registered. */
    fun listOrNull(): Map<SessionSubscriber.Name, RegisteredSubscriber> = subscribers()
}
