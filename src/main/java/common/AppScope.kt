package common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The app-wide coroutine scope, for work that outlives the component that starts it. */
object AppScope {
    /**
     * With SupervisorJob, one child's failure cancels neither its siblings nor the scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
