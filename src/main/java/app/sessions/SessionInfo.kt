package app.sessions

/** The session the sessions data store holds; null before one was stored. */
data class SessionInfo(val sessionId: String?)
