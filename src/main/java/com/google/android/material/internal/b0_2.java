package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import com.google.android.material.internal.TextDrawableHelper.TextDrawableDelegate;
import com.google.android.material.resources.TextAppearance;

import java.lang.ref.WeakReference;

public final class b0_2 {

    public final z_2 b = new z_2(0, this);
    public float d;
    public WeakReference f;
    public final TextPaint a = new TextPaint(1);
    public TextAppearance g;
    public float c;
    public boolean e = true;

    public b0_2(TextDrawableDelegate stateView) {
        f = new WeakReference(null);
        f = new WeakReference(stateView);
    }

    /**
     * The width is cached and remeasured only while e is true. c() sets e after a new appearance
     * is applied.
     */
    public final float a(String text) {
        if (!e) return c;
        b(text);
        return c;
    }

    public final void b(String text) {
        Paint textPaint = this.a;
        float height = 0.0f;
        // Null text gives zero width and zero ascent height.
        c = text == null ? 0.0f : textPaint.measureText((CharSequence) text, 0, text.length());
        if (text != null) height = Math.abs(textPaint.getFontMetrics().ascent);
        d = height;
        e = false;
    }

    public final void c(TextAppearance textAppearance, Context context) {
        // Passing the same appearance object again does nothing, and the owner is not notified.
        if (this.g == textAppearance) {
            return;
        }
        this.g = textAppearance;
        if (textAppearance != null) {
            TextPaint textPaint = this.a;
            z_2 callback = this.b;
            textAppearance.updateMeasureState(context, textPaint, callback);
            TextDrawableDelegate stateView = (TextDrawableDelegate) f.get();
            if (stateView != null) {
                // Set between f and e, so e runs with the owner's current drawable state.
                textPaint.drawableState = stateView.getState();
            }
            textAppearance.updateDrawState(context, textPaint, callback);
            e = true;
        }
        // This also runs when textAppearance is null, so clearing the appearance still notifies
        // the owner.
        TextDrawableDelegate owner = (TextDrawableDelegate) f.get();
        if (owner != null) {
            owner.onTextSizeChange();
            owner.onStateChange(owner.getState());
        }
    }
}
