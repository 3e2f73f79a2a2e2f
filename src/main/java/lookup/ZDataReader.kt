package lookup

import android.util.Log
import java.io.IOException
import java.io.InputStream

/**
 * Looks [number] up in one local data file (dddata/zzdata `db<prefix>.zdata`): text lines `<number>:<data>`,
 * where data is the category digit and the level digit. [path] names the file in the log.
 */
class ZDataReader(private val number: String, private val stream: InputStream, private val path: String) {
    // The data of the first line for the number, or "0" when there is none.
    fun lookup(): String {
        try {
            // useLines closes the stream, even on an early return.
            stream.bufferedReader().useLines { lines ->
                for (line in lines) {
                    val sep = line.indexOf(':')
                    // sep > 0 skips lines with no colon or an empty number. Only the file's side
                    // is trimmed, so number must arrive trimmed.
                    if (sep > 0 && line.substring(0, sep).trim() == number) return line.substring(sep + 1).trim()
                }
            }
        } catch (e: IOException) {
            Log.w("ZDataReader", "cannot read $path", e)
        }
        // A read failure also returns "0", the same as a number with no entry.
        return "0"
    }
}
