package com.google.android.material.internal;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Animator update listeners, one per kind. Kind 5 (TextScaleTransition): the animated
 * value is the TextView's scale, applied to both axes.
 */
public final class TextScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object owner;

    public TextScaleUpdateListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Any other kind does nothing.
        switch (kind) {
            case 5: {
                // The cast needs a float animator, which ValueAnimator.ofFloat gives.
                float scale = ((Float) animation.getAnimatedValue()).floatValue();
                TextView textView = (TextView) owner;
                textView.setScaleX(scale);
                textView.setScaleY(scale);
                break;
            }
        }
    }
}
