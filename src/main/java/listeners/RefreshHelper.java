package listeners;

import androidx.activity.OnBackPressedCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;

import callfilter.app.HelpUsActivity;

import utils.BillingHelper2;

/** The support screen's back callback (closes it) and pull-to-refresh (reconnects billing, re-reads the status). */
public final class RefreshHelper extends OnBackPressedCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final HelpUsActivity activity;

    public RefreshHelper(HelpUsActivity activity) {
        // Enabled from the start, so back always closes the screen instead of using the default
        // handling.
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        activity.finish();
    }

    @Override
    public final void onRefresh() {
        BillingHelper2 billing = BillingHelper2.instance;
        // Connects only when disconnected, so a connection attempt already in progress isn't
        // started twice.
        if (billing.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
            billing.connect(activity.getApplicationContext());
        }
        // Runs before the connection is known to be up, so it uses whatever state billing has at
        // this moment.
        activity.updateSponsorVisibility();
        // A connection still pending leaves the spinner on; the screen reports it as failed after 5 s.
        if (billing.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            ((SwipeRefreshLayout) activity.contentBinding.f).setRefreshing(false);
        }
    }
}
