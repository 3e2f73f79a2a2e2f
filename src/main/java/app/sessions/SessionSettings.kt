package app.sessions

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlin.reflect.KProperty

/** The sessions data store of the application, one for the process. */
internal val Context.sessionsDataStore: DataStore<Preferences> by SessionScope.dataStoreDelegate

/** The delegated properties of the sessions settings, as their delegate is asked for them. */
internal object SessionSettings {
    /**
     * SessionScope passes index 0 as the property. The delegate's getValue doesn't read it.
     */
    val properties: Array<KProperty<*>> = arrayOf(Context::sessionsDataStore)
}
