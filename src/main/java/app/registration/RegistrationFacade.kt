package app.registration

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri

/** Registers for changes of content URIs through its [registrar]. */
class RegistrationFacade(val registrar: Registrar) {

    /** Registers one observer for changes of each content URI (and those below it) it is given. */
    class Registrar(private val resolver: ContentResolver, private val observer: ContentObserver) {
        fun register(uri: Uri) {
            // With true, changes to any URI below uri also reach the observer.
            resolver.registerContentObserver(uri, true, observer)
        }
    }
}
