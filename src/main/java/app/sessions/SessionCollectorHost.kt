package app.sessions

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Hands each value to [action] inside the coroutine of whoever calls [process]. */
internal class SessionCollectorHost(private val action: suspend (Any?) -> Any?) {

    /**
     * Returns the action's result for [value], or COROUTINE_SUSPENDED when the action suspended.
     * In that case the action later resumes a ResumeContinuation, which calls this again (with no
     * value) to hand the result on to [continuation].
     */
    fun process(value: Any?, continuation: Continuation<Any?>): Any? {
        // The top bit of stateLabel marks the resume call. It is cleared so the next value starts
        // the action again.
        if (continuation is ResumeContinuation && continuation.stateLabel and Int.MIN_VALUE != 0) {
            continuation.stateLabel = continuation.stateLabel and Int.MAX_VALUE
            @Suppress("UNCHECKED_CAST")
            return (continuation.resumeValue as Result<Any?>).getOrThrow()
        }
        // A new state for each value holds that value and the caller's continuation.
        val state = ResumeContinuation(this, continuation)
        state.pendingValue = value
        return action.startCoroutineUninterceptedOrReturn(value, state)
    }
}
