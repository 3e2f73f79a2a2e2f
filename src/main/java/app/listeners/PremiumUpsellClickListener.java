/*
 * Holds the bottom sheet fragment, and action picks what a tap does.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import callfilter.app.PremiumUpsell;
import callfilter.app.SubscriptionInfoActivity;

/** The premium sheet's buttons: 0 closes it, 1 opens the subscription choice. */
public final class PremiumUpsellClickListener implements View.OnClickListener {
    public final int action;
    public final PremiumUpsell sheet;

    public PremiumUpsellClickListener(PremiumUpsell sheet, int action) {
        this.action = action;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        PremiumUpsell premiumUpsell = this.sheet;
        switch (this.action) {
            case 0: {
                premiumUpsell.dismiss();
                return;
            }
            default: {
                // requireContext() needs the sheet to be attached. The sheet is dismissed after
                // the subscription screen starts, so it does not stay under that screen.
                premiumUpsell.startActivity(new Intent(premiumUpsell.requireContext(), SubscriptionInfoActivity.class));
                premiumUpsell.dismiss();
                return;
            }
        }
    }
}
