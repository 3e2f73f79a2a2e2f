/*
 * Builds a transition animator for a TextView's horizontal scale. Both capture methods store
 * getScaleX under "android:textscale:scale", and only for TextViews. createAnimator reads the two
 * stored values, using 1.0 for any missing one. It returns a ValueAnimator from the start scale to
 * the end scale, with a TextScaleUpdateListener built from 5 and the end TextView. No animator is
 * made when either side is not a TextView or the two scales match.
 */
package com.google.android.material.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;

import androidx.transition.TransitionValues;

import java.util.HashMap;
import java.util.Map;

public final class TextScaleTransition extends Transition {

    @Override
    public final void captureStartValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        if (view instanceof TextView) {
            // Other views record nothing, so createAnimator later finds no entry for them.
            transitionValues.values.put("android:textscale:scale", Float.valueOf(((TextView) view).getScaleX()));
        }
    }

    @Override
    public final void captureEndValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        if (view instanceof TextView) {
            transitionValues.values.put("android:textscale:scale", Float.valueOf(((TextView) view).getScaleX()));
        }
    }

    @Override
    public final Animator createAnimator(ViewGroup viewGroup, TransitionValues startValues, TransitionValues endValues) {
        // Both value sets must exist. The start view is type-checked here and the end view just
        // below, because the listener is bound to the end view.
        if (startValues != null && endValues != null && (startValues.view instanceof TextView)) {
            View view = endValues.view;
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                Map startMap = startValues.values;
                Map endMap = endValues.values;
                Object startEntry = startMap.get("android:textscale:scale");
                float endScale = 1.0f;
                // A missing entry counts as 1.0. For example, a missing start and an end of 0.8
                // animate from 1.0 to 0.8.
                float startScale = startEntry != null ? ((Float) startMap.get("android:textscale:scale")).floatValue() : 1.0f;
                Object endEntry = endMap.get("android:textscale:scale");
                if (endEntry != null) {
                    endScale = ((Float) endMap.get("android:textscale:scale")).floatValue();
                }
                if (startScale == endScale) {
                    // Equal scales, such as 1.0 and 1.0, give no animator, so the transition skips
                    // this view.
                    return null;
                }
                ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
                animator.addUpdateListener(new TextScaleUpdateListener(5, textView));
                return animator;
            }
        }
        // Null is also returned whenever a value set is absent or either view is not a TextView.
        return null;
    }
}
