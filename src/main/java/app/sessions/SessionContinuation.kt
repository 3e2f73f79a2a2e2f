/*
 * Resumes SessionRepository.execute: invokeSuspend stores the incoming result, flags it in
 * resultState and calls owner.execute with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sessions

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SessionContinuation(
    val owner: SessionRepository,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var outer: SessionRepository? = null
    var result: Result<Any?> = Result.success(null)
    var resultState: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets the sign bit and keeps the low bits.
        resultState = resultState or Int.MIN_VALUE
        return owner.execute(this)
    }
}
