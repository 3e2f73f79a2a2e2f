package com.google.android.material.internal;

import android.graphics.Typeface;

import com.google.android.material.internal.TextDrawableHelper.TextDrawableDelegate;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Font callbacks, one per kind. Kind 0: the font of TextMeasureHelper's text appearance arrived later or failed,
 * so its cached text width is marked stale and its owner told that the text size changed.
 */
public final class TextFontCallback extends TextAppearanceFontCallback {
    public final int kind;
    public final Object owner;

    public TextFontCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        // a font resolved while the appearance was applied is measured by TextMeasureHelper itself
        if (!fontResolvedSynchronously) {
            textChanged();
        }
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // A failed font is handled like a late one: the width is remeasured on next use.
        textChanged();
    }

    private void textChanged() {
        switch (kind) {
            // Any other kind does nothing.
            case 0: {
                TextMeasureHelper helper = (TextMeasureHelper) owner;
                helper.textSizeDirty = true;
                // The owner is held weakly. Once it is collected, only the dirty flag is set.
                TextDrawableDelegate delegate = (TextDrawableDelegate) helper.delegate.get();
                if (delegate != null) {
                    delegate.onTextSizeChange();
                }
                break;
            }
        }
    }
}
