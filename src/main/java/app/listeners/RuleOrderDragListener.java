package app.listeners;

import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import bundles.BundleBuilder;

import callfilter.app.PremiumUpsell;
import callfilter.app.RuleOrderActivity;

import functions.OneArgFunction;

import java.util.WeakHashMap;

import kotlin.Pair;

import runtime.NullChecks;

import values.UnitResult;

import views.ViewSupport;

public final class RuleOrderDragListener implements OneArgFunction {
    public final RuleOrderActivity activity;
    public final boolean premium;

    public RuleOrderDragListener(boolean premium, RuleOrderActivity ruleOrderActivity) {
        this.premium = premium;
        this.activity = ruleOrderActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) obj;
        int flags = RuleOrderActivity.NO_FLAGS;
        NullChecks.checkParameter("vh", holder);
        RuleOrderActivity ruleOrderActivity = this.activity;
        if (!this.premium) {
            FragmentManager fragmentManager = ruleOrderActivity.getSupportFragmentManager();
            NullChecks.checkExpression("getSupportFragmentManager(...)", fragmentManager);
            if (fragmentManager.findFragmentByTag("PremiumUpsellBottomSheet") == null) {
                PremiumUpsell premiumUpsell = new PremiumUpsell();
                premiumUpsell.setArguments(BundleBuilder.bundleOf(new Pair<>("source", "rule_order_drag")));
                premiumUpsell.show(fragmentManager, "PremiumUpsellBottomSheet");
            }
        } else {
            ItemTouchHelper touchHelper = ruleOrderActivity.touchHelper;
            if (touchHelper == null) {
                NullChecks.throwUninitialized("touchHelper");
                throw null;
            }
            RuleDragCallback callback = touchHelper.mCallback;
            View recyclerView = touchHelper.mRecyclerView;
            callback.getClass();
            WeakHashMap viewMap = ViewSupport.viewMap;
            // Dragging is allowed only when the movement flags contain a drag direction
            if ((androidx.recyclerview.widget.d0_2.a(196611, recyclerView.getLayoutDirection()) & 0xff0000) != 0) {
                if (holder.itemView.getParent() != touchHelper.mRecyclerView) {
                    Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
                } else {
                    VelocityTracker velocityTracker = touchHelper.mVelocityTracker;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    touchHelper.mVelocityTracker = VelocityTracker.obtain();
                    touchHelper.mDy = 0.0f;
                    touchHelper.mDx = 0.0f;
                    touchHelper.select(holder, 2);
                }
            } else {
                Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
            }
        }
        return UnitResult.INSTANCE;
    }
}
