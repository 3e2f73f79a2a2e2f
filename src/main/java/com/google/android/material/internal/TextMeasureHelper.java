/*
 * Measures a string with a TextPaint set up from a TextAppearance and caches its width and ascent
 * height until marked dirty. setTextAppearance configures the paint and tells the weakly held
 * delegate that size and state changed; the kind-0 TextFontCallback marks the cache dirty and
 * notifies the delegate again when a font arrives late or fails.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import com.google.android.material.internal.TextDrawableHelper.TextDrawableDelegate;
import com.google.android.material.resources.TextAppearance;

import java.lang.ref.WeakReference;

public final class TextMeasureHelper {

    /**
     * Kind 0 makes the callback cast its owner to this class, so the owner passed must be this
     * helper.
     */
    public final TextFontCallback fontCallback = new TextFontCallback(0, this);
    public float textHeight;
    /**
     * Held weakly so the helper does not keep its delegate alive; every get() can return null and
     * is checked.
     */
    public WeakReference delegate;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public TextAppearance textAppearance;
    public float textWidth;
    public boolean textSizeDirty = true;

    public TextMeasureHelper(TextDrawableDelegate stateView) {
        delegate = new WeakReference(null);
        delegate = new WeakReference(stateView);
    }

    /**
     * The width is cached and remeasured only while textSizeDirty is true. setTextAppearance sets
     * it after a new appearance is applied.
     */
    public final float getTextWidth(String text) {
        if (!textSizeDirty) return textWidth;
        refreshTextDimens(text);
        return textWidth;
    }

    public final void refreshTextDimens(String text) {
        Paint textPaint = this.textPaint;
        // Null text gives width and height 0; otherwise height is the absolute font ascent, which
        // is negative above the baseline: an ascent of -20 gives 20.
        float height = 0.0f;
        textWidth = text == null ? 0.0f : textPaint.measureText((CharSequence) text, 0, text.length());
        if (text != null) height = Math.abs(textPaint.getFontMetrics().ascent);
        textHeight = height;
        textSizeDirty = false;
    }

    public final void setTextAppearance(TextAppearance textAppearance, Context context) {
        // The same instance again does nothing, not even notify the delegate.
        if (this.textAppearance == textAppearance) {
            return;
        }
        this.textAppearance = textAppearance;
        // A null appearance is stored but leaves the paint as the previous appearance set it; the
        // delegate is still notified below.
        if (textAppearance != null) {
            TextPaint textPaint = this.textPaint;
            TextFontCallback callback = this.fontCallback;
            textAppearance.updateMeasureState(context, textPaint, callback);
            TextDrawableDelegate stateView = (TextDrawableDelegate) delegate.get();
            if (stateView != null) {
                // Set between updateMeasureState and updateDrawState, so the latter runs with the
                // owner's current drawable state.
                textPaint.drawableState = stateView.getState();
            }
            textAppearance.updateDrawState(context, textPaint, callback);
            textSizeDirty = true;
        }
        TextDrawableDelegate owner = (TextDrawableDelegate) delegate.get();
        if (owner != null) {
            owner.onTextSizeChange();
            owner.onStateChange(owner.getState());
        }
    }
}
