// ContinuationImpl is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sessions

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResumeContinuation(
    private val owner: SessionCollectorHost,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var pendingValue: Any? = null
    var stateLabel: Int = 0
    var resumeValue: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stores the Result wrapper itself, success or failure, not an unwrapped value.
        resumeValue = result
        // Setting the sign bit marks a resume while keeping the label's lower bits; process then
        // receives this continuation with a null first argument.
        stateLabel = stateLabel or Int.MIN_VALUE
        return owner.process(null, this)
    }
}
