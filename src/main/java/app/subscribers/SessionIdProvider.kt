package app.subscribers

/** The subscribers registry, as the sessions lifecycle code names it. */
typealias SessionIdProvider = subscribers.SessionIdProvider
