/*
 * Handles the support screen's button clicks, picking the action by the mode fixed at
 * construction. Mode 0 asks Play for a rating flow and shows it only once that request succeeds.
 * Mode 1 opens a share chooser, and all other modes start another screen of the app.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.listeners.InsetsPaddingListener;

import callfilter.app.CoinActivity;
import callfilter.app.HelpUsActivity;
import callfilter.app.R;
import callfilter.app.SubscriptionInfoActivity;

/** The support screen's buttons: 0 rate, 1 share, 2 coin activation, 3 sponsor (subscribe). */
public final class ButtonClickListener implements View.OnClickListener {
    public final HelpUsActivity activity;
    public final int mode;

    public ButtonClickListener(HelpUsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        HelpUsActivity helpUsActivity = this.activity;
        switch (this.mode) {
            case 0: {
                // The rating flow needs a ReviewInfo, so the request is made first.
                // launchReviewFlow runs only in its success listener, with the activity as host.
                ReviewManager manager = ReviewManagerFactory.create(helpUsActivity);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(new InsetsPaddingListener(6)).addOnFailureListener(new InsetsPaddingListener(6));
                request.addOnSuccessListener(reviewInfo -> manager.launchReviewFlow(helpUsActivity, reviewInfo));
                return;
            }
            case 1: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The share text is a string resource filled with the app's package name, so the
                // shared message names this app's own package.
                intent.putExtra(Intent.EXTRA_TEXT, helpUsActivity.getString(R.string.help_us_share_text, helpUsActivity.getPackageName()));
                helpUsActivity.startActivity(Intent.createChooser(intent, helpUsActivity.getString(R.string.help_us_share)));
                return;
            }
            case 2: {
                helpUsActivity.startActivity(new Intent(helpUsActivity, CoinActivity.class));
                return;
            }
            // Any mode other than 0, 1 and 2 lands here.
            default: {
                helpUsActivity.startActivity(new Intent(helpUsActivity, SubscriptionInfoActivity.class));
                return;
            }
        }
    }
}
