// SessionContinuation takes the caller's ContinuationImpl, which is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sessions

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Runs a session task (a suspend block) inside the coroutine of whoever calls [execute]. */
internal class SessionRepository(private val task: suspend () -> Any?) {

    /**
     * Returns the task's result, or COROUTINE_SUSPENDED when the task suspended. In that case the
     * task later resumes a SessionContinuation, which calls this again to hand the result (or the
     * failure) on to [continuation].
     */
    fun execute(continuation: Continuation<Any?>): Any? {
        // With the top bit of resultState set, this is the resume call. The bit is cleared and the
        // stored result returned, or its failure rethrown.
        if (continuation is SessionContinuation && continuation.resultState and Int.MIN_VALUE != 0) {
            continuation.resultState = continuation.resultState and Int.MAX_VALUE
            return continuation.result.getOrThrow()
        }
        // Throws ClassCastException when the caller's continuation isn't a ContinuationImpl.
        val state = SessionContinuation(this, continuation as ContinuationImpl)
        state.outer = this
        // Starts the task undispatched, on the caller's thread until it first suspends.
        return task.startCoroutineUninterceptedOrReturn(state)
    }
}
