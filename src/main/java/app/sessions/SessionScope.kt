package app.sessions

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.Flow

/**
 * The stored session of the app: [sessionFlow] reads it from the sessions data store (a failed
 * read counts as no session), and whoever collects it (SessionLifecycleLambda kind 0) keeps the
 * latest one in [currentSession].
 */
internal class SessionScope(val context: Context) {
    val currentSession = AtomicReference<SessionInfo?>()

    /**
     * The inner flow turns a read failure into empty preferences. The outer flow then maps those
     * to SessionInfo(null), so a failed read looks like no stored session.
     */
    val sessionFlow: Flow<Any?> = CatchingFlow(
        CatchingFlow(
            dataStoreDelegate.getValue(context, SessionSettings.properties[0]).data,
            CatchHandler { collector, exception ->
                Log.e("FirebaseSessionsRepo", "Error reading stored session data.", exception)
                collector.emit(emptyPreferences())
            },
            2
        ),
        Transform { preferences -> SessionInfo((preferences as Preferences)[PreferenceKeys.VALUE_KEY]) },
        0
    )

    companion object {
        /** Opens the sessions data store once for the process; a corrupt file is replaced (SessionsCorruptionHandler). */
        val dataStoreDelegate = object : ReadOnlyProperty<Context, DataStore<Preferences>> {
            @Volatile
            private var instance: DataStore<Preferences>? = null

            override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> =
                instance ?: synchronized(this) {
                    // The store is created on the first getValue only. Later calls return it
                    // whatever context they pass.
                    instance ?: PreferenceDataStoreFactory.create(
                        corruptionHandler = ReplaceFileCorruptionHandler(SessionsCorruptionHandler)
                    ) {
                        // The path comes from the application's files folder, so every context
                        // gives the same file.
                        File(thisRef.applicationContext.filesDir, "datastore/sessions.preferences_pb")
                    }.also { instance = it }
                }
        }
    }
}
