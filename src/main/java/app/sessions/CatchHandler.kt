package app.sessions

import kotlinx.coroutines.flow.FlowCollector

/** What a CatchingFlow (kind 2) does with a failure of its upstream; it may still emit to the collector. */
fun interface CatchHandler {
    /**
     * Whatever it emits reaches the collector in place of the error.
     */
    suspend fun handle(collector: FlowCollector<Any?>, exception: Throwable)
}
