/*
 * Forwards a category button click to the hosting screen's openFinalReview, with the category
 * fixed at construction.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import callfilter.app.addReview_negative;
import callfilter.app.addReview_positive;

/** A category button of the positive or negative review screen; mode is the category. */
public final class ReviewClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int mode;

    public ReviewClickListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Only the positive screen is tested for. Every other activity is cast to the negative
        // screen, so a third kind of activity would throw here.
        if (this.activity instanceof addReview_positive) {
            ((addReview_positive) this.activity).openFinalReview(this.mode);
        } else {
            ((addReview_negative) this.activity).openFinalReview(this.mode);
        }
    }
}
