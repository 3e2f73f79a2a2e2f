/*
 * Holds the six views of the coin screen's content so its code reaches each one through a field.
 * The constructor stores them as passed, and the final fields keep them fixed afterwards.
 */
package holders;

import android.view.View;

/** The coin screen's content views. */
public final class CoinViewBinding {
    public final View firstButton;
    public final View secondButton;
    public final View editText;
    public final View refreshLayout;
    public final View clickableText;
    public final View statusText;

    public CoinViewBinding(View firstButton, View secondButton, View editText, View refreshLayout, View clickableText, View statusText, int kind) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.editText = editText;
        this.refreshLayout = refreshLayout;
        this.clickableText = clickableText;
        this.statusText = statusText;
    }
}
