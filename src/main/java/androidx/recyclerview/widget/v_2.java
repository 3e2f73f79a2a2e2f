package androidx.recyclerview.widget;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Animator update listeners, one per kind. Kind 5 (the text scale transition, c0_2): the animated
 * value is the TextView's scale, applied to both axes.
 */
public final class v_2 implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object owner;

    public v_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 5: {
                float scale = ((Float) animation.getAnimatedValue()).floatValue();
                TextView textView = (TextView) owner;
                textView.setScaleX(scale);
                textView.setScaleY(scale);
                break;
            }
        }
    }
}
