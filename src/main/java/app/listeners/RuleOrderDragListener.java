/*
 * Runs with a rule row's ViewHolder when a drag is requested on the rule-order screen. Without
 * premium it opens the premium upsell sheet; with premium it starts an ItemTouchHelper drag on
 * that row. The premium flag is captured at construction, so a later change only affects listeners
 * created afterwards.
 */
package app.listeners;

import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.os.BundleKt;

import callfilter.app.PremiumUpsell;
import callfilter.app.RuleOrderActivity;

import kotlin.jvm.functions.Function1;

import java.util.WeakHashMap;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class RuleOrderDragListener implements Function1 {
    public final RuleOrderActivity activity;
    public final boolean premium;

    public RuleOrderDragListener(boolean premium, RuleOrderActivity ruleOrderActivity) {
        this.premium = premium;
        this.activity = ruleOrderActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) obj;
        Intrinsics.checkNotNullParameter(holder, "vh");
        RuleOrderActivity ruleOrderActivity = this.activity;
        if (!this.premium) {
            FragmentManager fragmentManager = ruleOrderActivity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
            // Looking the sheet up by the same tag it is shown with keeps repeated drag attempts
            // from stacking several sheets.
            if (fragmentManager.findFragmentByTag("PremiumUpsellBottomSheet") == null) {
                PremiumUpsell premiumUpsell = new PremiumUpsell();
                premiumUpsell.setArguments(BundleKt.bundleOf(new Pair<>("source", "rule_order_drag")));
                premiumUpsell.show(fragmentManager, "PremiumUpsellBottomSheet");
            }
        } else {
            // touchHelper must be assigned on the activity before a premium drag, otherwise this
            // throws.
            ItemTouchHelper touchHelper = ruleOrderActivity.touchHelper;
            if (touchHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("touchHelper");
                throw null;
            }
            touchHelper.startDrag(holder);
        }
        // Function1 must return a value, and Unit stands for none.
        return Unit.INSTANCE;
    }
}
