/*
 * Plain holder of five review category buttons, filled by the caller with views it already found;
 * the constructor's order is button10 to button13, then button9.
 */
package databinding;

import android.view.View;

/** The five category buttons of a review screen. */
public final class ActivityAddReviewPositiveBinding {
    public final View button10;
    public final View button11;
    public final View button12;
    public final View button13;
    public final View button9;

    public ActivityAddReviewPositiveBinding(View button10, View button11, View button12, View button13, View button9) {
        this.button10 = button10;
        this.button11 = button11;
        this.button12 = button12;
        this.button13 = button13;
        this.button9 = button9;
    }
}
