package crashlytics

import android.util.Log
import java.io.File
import java.io.IOException

/**
 * The session id a crash-report subscriber holds ([sessionId]), and where it records it: the
 * report folder [storageKey] (null while there is no report) under [storage].
 */
class SessionSubscriberState(val storage: File, val storageKey: String?) {
    var sessionId: String? = null

    companion object {
        /** Marks the report [storageKey] as belonging to session [sessionId], with an empty file `aqs.<id>` in its folder. */
        fun persistSessionId(storage: File, storageKey: String?, sessionId: String) {
            // With no report folder, nothing is recorded.
            if (storageKey == null) return
            try {
                val folder = File(storage, storageKey)
                // The mkdirs result is ignored. If the folder still does not exist, createNewFile
                // throws IOException, which is logged.
                folder.mkdirs()
                // An existing file is left as it is, and createNewFile then just returns false.
                File(folder, "aqs.$sessionId").createNewFile()
            } catch (e: IOException) {
                Log.w("FirebaseCrashlytics", "Failed to persist App Quality Sessions session id.", e)
            }
        }
    }
}
