/*
 * The mode is fixed when the listener is built. Modes 0 and 1 share one branch that opens a URL
 * string resource in whatever app handles ACTION_VIEW, and every other mode finishes the activity.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import callfilter.app.HelpPrivacy;
import callfilter.app.R;

/** HelpPrivacy's links and button: 0 opens the privacy policy, 1 the terms of use, 2 closes the screen. */
public final class HelpPrivacyClickListener implements View.OnClickListener {
    public final HelpPrivacy activity;
    public final int mode;

    public HelpPrivacyClickListener(HelpPrivacy activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        HelpPrivacy helpPrivacy = this.activity;
        switch (this.mode) {
            case 0:
            case 1: {
                // The URL lives in string resources, so each locale can point to its own page.
                int page = this.mode == 0 ? R.string.help_privacy_url : R.string.help_terms_url;
                try {
                    helpPrivacy.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpPrivacy.getString(page))));
                } catch (ActivityNotFoundException e) {
                    // no browser: the link does nothing
                }
                return;
            }
            default: {
                // Mode 2, and any other value, closes the screen.
                helpPrivacy.finish();
                return;
            }
        }
    }
}
