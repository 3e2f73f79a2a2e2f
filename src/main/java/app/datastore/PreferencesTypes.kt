package app.datastore

import androidx.datastore.preferences.core.MutablePreferences

/** The sessions code's names for the data store's preferences. */
typealias DataStoreEditor = MutablePreferences

/** What the corruption handler puts in place of a corrupt file (empty preferences). */
typealias CorruptionResult = MutablePreferences
