// Stand-in for the Firebase sessions API (not served): what the app's sessions code calls of a subscriber.
package com.google.firebase.sessions.api;

public interface SessionSubscriber {
    /** Whether this subscriber collects data, so session events are worth sending for it. */
    boolean isDataCollectionEnabled();

    /** The subscribers the sessions code knows by name. */
    enum Name {
        CRASHLYTICS
    }
}
