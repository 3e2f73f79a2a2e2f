package subscribers

/** Tells a subscriber which session is now current. */
data class SessionChangeMessage(val sessionId: String)
