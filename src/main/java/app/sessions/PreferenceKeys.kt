package app.sessions

import androidx.datastore.preferences.core.stringPreferencesKey

/** Keys of the sessions data store. */
internal object PreferenceKeys {
    /** The id of the current session. */
    val VALUE_KEY = stringPreferencesKey("session_id")
}
