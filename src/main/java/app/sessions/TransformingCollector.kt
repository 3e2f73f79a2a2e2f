package app.sessions

import kotlinx.coroutines.flow.FlowCollector

/** Passes each value on to [downstream] as [transform] makes it. */
class TransformingCollector(
    private val downstream: FlowCollector<Any?>,
    private val transform: Transform
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The transform finishes before downstream gets the value. If it throws, nothing is
        // emitted.
        downstream.emit(transform.apply(value))
    }
}
