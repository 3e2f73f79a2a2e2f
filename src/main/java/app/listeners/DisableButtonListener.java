/*
 * Each button gets one instance, and its mode maps to a pause length in milliseconds passed to
 * disableSecurityFor.
 */
package app.listeners;

import android.view.View;

import callfilter.app.DisableSecurityActivity;

/** Pauses the protection for the duration of the button pressed, mode 0 the shortest. */
public final class DisableButtonListener implements View.OnClickListener {
    public final DisableSecurityActivity activity;
    public final int mode;

    public DisableButtonListener(DisableSecurityActivity disableSecurityActivity, int mode) {
        this.activity = disableSecurityActivity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // 900000 ms is 15 minutes.
                this.activity.disableSecurityFor(900000L);
                return;
            case 1:
                // 30 minutes.
                this.activity.disableSecurityFor(1800000L);
                return;
            case 2:
                // One hour.
                this.activity.disableSecurityFor(3600000L);
                return;
            case 3:
                // Three hours.
                this.activity.disableSecurityFor(10800000L);
                return;
            default:
                // 24 hours, for mode 4 and for any mode above 3.
                this.activity.disableSecurityFor(86400000L);
                return;
        }
    }
}
