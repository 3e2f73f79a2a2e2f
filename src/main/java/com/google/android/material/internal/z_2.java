package com.google.android.material.internal;

import android.graphics.Typeface;

import com.google.android.material.internal.TextDrawableHelper.TextDrawableDelegate;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Font callbacks, one per kind. Kind 0: the font of b0_2's text appearance arrived later or failed,
 * so its cached text width is marked stale and its owner told that the text size changed.
 */
public final class z_2 extends TextAppearanceFontCallback {
    public final int kind;
    public final Object owner;

    public z_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
        // a font resolved while the appearance was applied is measured by b0_2 itself
        if (!fontResolvedSynchronously) {
            textChanged();
        }
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        textChanged();
    }

    private void textChanged() {
        switch (kind) {
            case 0: {
                b0_2 helper = (b0_2) owner;
                helper.e = true;
                TextDrawableDelegate delegate = (TextDrawableDelegate) helper.f.get();
                if (delegate != null) {
                    delegate.onTextSizeChange();
                }
                break;
            }
        }
    }
}
