package app.sessions

import android.view.animation.PathInterpolator
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

/**
 * kind 0 stores a SessionInfo, 1 relayouts the pane, and any other value keeps the first value,
 * then stops.
 */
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
                val info = value as androidx.window.layout.i_2
                val holder = (target as androidx.slidingpanelayout.widget.a_2).d
                // With no holder the value is dropped and no relayout happens.
                if (holder != null) {
                    // animate the pane layout into the new window layout
                    val layout = holder.paneLayout as SlidingPaneLayout
                    layout.K = info
                    val transition: Transition = ChangeBounds()
                    transition.r_3 = 300L
                    // Cubic Bézier easing with control points (0.2, 0) and (0, 1).
                    transition.s = PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f)
                    b2.o0_2.a(layout, transition)
                    layout.requestLayout()
                }
            }
            else -> {
                (target as Ref.ObjectRef<Any?>).element = value
                // Throwing ends the surrounding collect after one value; element is already set.
                throw AbortFlowException(this)
            }
        }
    }
}
