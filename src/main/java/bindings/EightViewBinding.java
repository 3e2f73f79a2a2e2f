package bindings;

import android.view.View;

/** The app's eight-view content holder: the support screen's buttons, cards and texts, and the subscription radio buttons (e, f). */
public final class EightViewBinding {
    public final View a;
    public final View b;
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final View g;
    public final View h;

    /**
     * Position matters. SubscriptionInfoActivity fills only a, e and f and passes null for the
     * rest.
     */
    public EightViewBinding(View a, View b, View c, View d, View e, View f, View g, View h) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
