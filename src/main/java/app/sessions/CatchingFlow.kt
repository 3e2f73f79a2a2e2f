/*
 * Adapts an upstream flow in one of three ways chosen by kind. It may feed a nested CatchingFlow
 * through a TransformingCollector, or emit only the first folding feature of each window layout.
 * Otherwise it collects upstream and hands any non-cancellation failure, with the collector, to a
 * CatchHandler.
 */
package app.sessions

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.mapNotNull
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo

/** Flow whose collection is chosen by [kind]; kind 2 hands upstream failures to [handler]. */
class CatchingFlow(val upstream: Flow<Any?>, val handler: Any?, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (kind == 0) {
            (upstream as CatchingFlow).collect(TransformingCollector(collector, handler as Transform))
        } else if (kind == 1) {
            upstream.mapNotNull { (it as WindowLayoutInfo).displayFeatures.firstOrNull { f -> f is FoldingFeature } }.collect(collector)
        } else {
            // Cancellation is rethrown, so the handler never receives it.
            val exception = try { upstream.collect(collector); null } catch (e: CancellationException) { throw e } catch (e: Throwable) { e }
            if (exception != null) {
                (handler as CatchHandler).handle(collector, exception)
            }
        }
    }
}
