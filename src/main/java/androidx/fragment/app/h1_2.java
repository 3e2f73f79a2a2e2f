package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The app's back and pull-to-refresh callbacks, one class; mode picks the screen. */
public final class h1_2 extends OnBackPressedCallback implements SwipeRefreshLayout.OnRefreshListener {
    public final int mode;
    public final Object owner;

    public h1_2(int mode, Object owner) {
        super(true);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.mode) {
            // AREA-CASES (back): the cloud lists area adds mode 10 here
            case 10: {
                ((callfilter.app.PblActivity) this.owner).finish();
                return;
            }
        }
    }

    @Override
    public final void onRefresh() {
        switch (this.mode) {
            // AREA-CASES (refresh): the coin area adds mode 8 here
            case 8: {
                callfilter.app.CoinActivity coinActivity = (callfilter.app.CoinActivity) this.owner;
                coinActivity.updateCoinStatus();
                ((SwipeRefreshLayout) coinActivity.contentBinding.refreshLayout).setRefreshing(false);
                return;
            }
        }
    }
}
