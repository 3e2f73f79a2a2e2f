/*
 * Routes each collected value by kind. Kind 0 stores a SessionInfo into the SessionScope's
 * currentSession. Kind 1 reacts to a FoldingFeature by animating a SlidingPaneLayout's relayout.
 * Any other kind saves the value into an ObjectRef and then throws CancellationException, so
 * collection ends after the first value.
 */
package app.sessions

import android.view.animation.PathInterpolator
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import kotlinx.coroutines.flow.FlowCollector
import androidx.transition.TransitionManager
import kotlinx.coroutines.CancellationException
import androidx.window.layout.FoldingFeature
import kotlin.jvm.internal.Ref

internal class SessionFlowCollector(
    private val kind: Int,
    private val target: Any
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                value as SessionInfo
                (target as SessionScope).currentSession.set(value)
            }
            1 -> {
                val info = value as FoldingFeature
                val holder = target as SlidingPaneLayout?
                if (holder != null) {
                    // animate the pane layout into the new window layout
                    val layout = holder
                    val transition: Transition = ChangeBounds()
                    transition.duration = 300L
                    transition.interpolator = PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f)
                    // The delayed transition must begin before requestLayout so the bounds change
                    // animates over 300 ms instead of jumping; a null layout skips all of this.
                    TransitionManager.beginDelayedTransition(layout, transition)
                    layout.requestLayout()
                }
            }
            else -> {
                (target as Ref.ObjectRef<Any?>).element = value
                throw CancellationException("Flow collection stopped after its first value")
            }
        }
    }
}
