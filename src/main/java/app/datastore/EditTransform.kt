package app.datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.Continuation

/**
 * The update of a preferences edit (for DataStore.updateData): [transform] (a suspend function
 * of MutablePreferences) changes a mutable copy of the stored preferences, which becomes the new
 * data. completion and [kind] are the lambda's own (it runs in its caller's coroutine), kind 1
 * being the edit.
 */
class EditTransform(
    private val transform: Any?,
    completion: Continuation<Any?>?,
    val kind: Int
) : suspend (Preferences) -> Preferences {
    override suspend fun invoke(preferences: Preferences): Preferences {
        // Edits go to a mutable copy, and the copy becomes the new data only when returned.
        val edited = preferences.toMutablePreferences()
        @Suppress("UNCHECKED_CAST")
        (transform as suspend (MutablePreferences) -> Unit)(edited)
        return edited
    }
}
