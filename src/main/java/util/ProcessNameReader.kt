package util

import java.io.File
import java.io.IOException

/** Reads the name of this process from /proc, where Android has no API for it. */
object ProcessNameReader {
    /** The process name (its command line up to the first NUL), or null when it can't be read. */
    fun read(): String? = try {
        // cmdline separates arguments with NUL and may end in one. Only the first part is kept,
        // and an empty result becomes null.
        File("/proc/self/cmdline").readText().substringBefore('\u0000').trim().ifEmpty { null }
    } catch (e: IOException) {
        null
    }
}
