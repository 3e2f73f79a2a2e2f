package app.settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The settings of [dataStore] as last read, so they can be used without reading the store. */
class SettingsCache(val dataStore: DataStore<Preferences>) {
    /**
     * Volatile, so a value set on one thread is seen on the others. It is null until the first
     * updateCache.
     */
    @Volatile
    var preferences: Preferences? = null
        private set

    fun updateCache(preferences: Preferences) {
        this.preferences = preferences
    }
}
