/*
 * Handles a corrupted sessions DataStore by logging a warning that names the current process, then
 * returns empty preferences in its place.
 */
package app.sessions

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.MutablePreferences
import util.ProcessNameReader
import androidx.datastore.preferences.core.emptyPreferences

object SessionsCorruptionHandler : (CorruptionException) -> MutablePreferences {
    override fun invoke(exception: CorruptionException): MutablePreferences {
        val sdkInt = Build.VERSION.SDK_INT
        // Uses myProcessName on API 33 and above and getProcessName on 28 to 32. Otherwise, or
        // when that gives null, it uses ProcessNameReader, and an empty string if that is null
        // too.
        val processName = if (sdkInt >= 33) {
            android.os.Process.myProcessName()
        } else {
            (if (sdkInt >= 28) Application.getProcessName() else null)
                ?: ProcessNameReader.read()
                ?: ""
        }
        Log.w(
            "FirebaseSessionsRepo",
            "CorruptionException in sessions DataStore in $processName.",
            exception
        )
        return emptyPreferences() as MutablePreferences
    }
}
