/*
 * The screen's object is kept as owner and cast by mode when a callback fires. Each callback acts
 * only for its own mode, 10 for back and 8 for refresh, and does nothing for any other mode.
 */
package app.listeners;

import androidx.activity.OnBackPressedCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callfilter.app.CoinActivity;
import callfilter.app.PblActivity;

/** The app's back and pull-to-refresh callbacks, one class; mode picks the screen. */
public final class BackRefreshCallback extends OnBackPressedCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final int mode;
    public final Object owner;

    public BackRefreshCallback(int mode, Object owner) {
        // Enabled from construction, so it receives back presses as soon as it is registered.
        super(true);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.mode) {
            case 10: {
                ((PblActivity) this.owner).finish();
                return;
            }
        }
    }

    @Override
    public final void onRefresh() {
        switch (this.mode) {
            case 8: {
                CoinActivity coinActivity = (CoinActivity) this.owner;
                coinActivity.updateCoinStatus();
                ((SwipeRefreshLayout) coinActivity.contentBinding.refreshLayout).setRefreshing(false);
                return;
            }
        }
    }
}
