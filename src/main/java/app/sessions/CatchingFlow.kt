package app.sessions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow whose collection is chosen by [kind]; kind 2 hands upstream failures to [handler]. */
class CatchingFlow(val upstream: Flow<Any?>, val handler: Any?, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Kinds 0 and 1 need an upstream of the cast type, or the cast throws.
        if (kind == 0) {
            (upstream as CatchingFlow).collect(TransformingCollector(collector, handler as Transform))
        } else if (kind == 1) {
            (upstream as m9.r_2).collect(m9.c_2(collector, handler as androidx.slidingpanelayout.widget.a_2, 2))
        } else {
            // A null result means the upstream completed normally. Otherwise the exception goes to
            // the handler along with the same collector.
            val exception = m9.v_2.c(upstream, collector)
            if (exception != null) {
                (handler as CatchHandler).handle(collector, exception)
            }
        }
    }
}
