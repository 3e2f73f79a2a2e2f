/*
 * Keeps two subscription radio buttons mutually exclusive by hand and records which product was
 * picked. Option 0 sets productId to "p1y" and unchecks the button in field f; any other option
 * sets "p4w" and unchecks the button in field e. Unchecking events change nothing, so productId
 * keeps the product of the last button checked.
 */
package app.listeners;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import bindings.EightViewBinding;

import callfilter.app.SubscriptionInfoActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionRadioListener implements CompoundButton.OnCheckedChangeListener {
    public final int option;
    public final SubscriptionInfoActivity activity;

    public SubscriptionRadioListener(SubscriptionInfoActivity subscriptionInfoActivity, int option) {
        this.option = option;
        this.activity = subscriptionInfoActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int option = this.option;
        SubscriptionInfoActivity subscriptionInfoActivity = this.activity;
        switch (option) {
            case 0: {
                int flag = SubscriptionInfoActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                // Only a newly checked button acts. When the partner's setChecked(false) reaches a
                // listener of this type with isChecked false, that listener returns at once, so
                // the two do not bounce.
                if (isChecked) {
                    subscriptionInfoActivity.productId = "p1y";
                    EightViewBinding binding = subscriptionInfoActivity.binding;
                    if (binding != null) {
                        ((RadioButton) binding.f).setChecked(false);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                }
                return;
            }
            default: {
                int flag = SubscriptionInfoActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                if (isChecked) {
                    subscriptionInfoActivity.productId = "p4w";
                    EightViewBinding binding = subscriptionInfoActivity.binding;
                    // binding must be assigned before a button can be toggled, otherwise this
                    // throws.
                    if (binding != null) {
                        ((RadioButton) binding.e).setChecked(false);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                }
                return;
            }
        }
    }
}
