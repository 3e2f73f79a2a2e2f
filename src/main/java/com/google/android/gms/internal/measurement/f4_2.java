package com.google.android.gms.internal.measurement;

import android.view.View;

/** Holds a screen's root, or its button, in q_3 and its content or inset target in r. */
public final class f4_2 {
    public final Object q_3;
    public final Object r;

    public f4_2(View root, Object q_3, Object r) {
        this.q_3 = q_3;
        this.r = r;
    }

    public f4_2(Object q_3, Object r, int kind, boolean merge) {
        this.q_3 = q_3;
        this.r = r;
    }
}
