package subscribers

import com.google.firebase.sessions.api.SessionSubscriber
import crashlytics.SessionSubscriberState

/** A subscriber of the sessions code, with the state that keeps its current session id. */
class RegisteredSubscriber(val subscriber: SessionSubscriber, val state: SessionSubscriberState)
