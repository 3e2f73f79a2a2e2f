/*
 * Shows the premium upsell as a bottom sheet. It inflates bs_premium_upsell without attaching it,
 * then gives btnClose and btnSubscribe PremiumUpsellClickListener instances built with this
 * fragment and the indexes 0 and 1.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.listeners.PremiumUpsellClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class PremiumUpsell extends BottomSheetDialogFragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.bs_premium_upsell, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // If either button is missing from the layout, the setOnClickListener calls below throw
        // NullPointerException.
        View closeButton = view.findViewById(R.id.btnClose);
        View subscribeButton = view.findViewById(R.id.btnSubscribe);
        // Index 0 goes to the close button and index 1 to the subscribe button.
        closeButton.setOnClickListener(new PremiumUpsellClickListener(this, 0));
        subscribeButton.setOnClickListener(new PremiumUpsellClickListener(this, 1));
    }
}
