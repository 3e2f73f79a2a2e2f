package app.sessions

/** The layout tracking code's names for the flow and collector classes (kind 1 of each). */
internal typealias LayoutFlow = CatchingFlow
internal typealias LayoutCollector = SessionFlowCollector

/** The sessions data store's edit that stores the session id is BackgroundTask kind 0. */
internal typealias SettingsLoader = BackgroundTask
