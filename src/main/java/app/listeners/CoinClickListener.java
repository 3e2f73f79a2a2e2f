/*
 * Handles the taps on the coin-activation screen, with the action number fixed at construction
 * choosing the behaviour. Action 0 opens a store search for the publisher, 1 opens a mail composer
 * about an activation issue, and any other value validates the order id typed on the screen. A
 * valid id is written into the "Settings" preferences as an active subscription and then passed to
 * ActivationSender. An invalid one only updates the status text and shows a toast. Every branch
 * after the first two reads the activity's contentBinding, which must already be assigned.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import activation.ActivationSender;

import holders.CoinViewBinding;

import callfilter.app.CoinActivity;
import callfilter.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class CoinClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: only 0 and 1 are special, and every other value means
     * validate and save.
     */
    public final int action;
    public final CoinActivity activity;

    public CoinClickListener(CoinActivity coinActivity, int action) {
        this.action = action;
        this.activity = coinActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        CoinActivity coinActivity = this.activity;
        switch (action) {
            case 0: {
                int flag = CoinActivity.defaultCode;
                try {
                    // The market scheme targets an installed store app; when no activity can
                    // handle it, startActivity throws ActivityNotFoundException and the web search
                    // address is opened instead.
                    Uri uri = Uri.parse("market://search?q=pub:Dialguard");
                    coinActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
                    return;
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://play.google.com/store/search?q=pub:Dialguard");
                    coinActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
                    return;
                }
            }
            case 1: {
                int flag = CoinActivity.defaultCode;
                Uri uri = Uri.parse("mailto:info@dialguard.example");
                // SENDTO with a mailto URI limits the chooser to mail apps; the body is left empty
                // for the user to fill in.
                Intent intent = new Intent("android.intent.action.SENDTO", uri);
                intent.putExtra("android.intent.extra.SUBJECT", "[Android] Coin activation issue");
                intent.putExtra("android.intent.extra.TEXT", "");
                coinActivity.startActivity(Intent.createChooser(intent, ""));
                return;
            }
            default: {
                CoinViewBinding binding = coinActivity.contentBinding;
                // contentBinding must be assigned before a click arrives, otherwise this throws
                // instead of dereferencing null.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                String orderId = ((EditText) binding.editText).getText().toString();
                // Ids of 22 characters or fewer are rejected first, which also guarantees the
                // substring calls below, reaching index 18, stay in range.
                if (orderId.length() <= 22) {
                    CoinViewBinding statusBinding = coinActivity.contentBinding;
                    if (statusBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    ((TextView) statusBinding.statusText).setText(coinActivity.getString(R.string.coin_order_id_is_not_valid));
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(coinActivity.getApplicationContext(), coinActivity.getString(R.string.coin_order_id_is_not_valid), 0).show();
                    return;
                }
                String prefix = orderId.substring(0, 4);
                Intrinsics.checkNotNullExpressionValue(prefix, "substring(...)");
                String firstSeparator = orderId.substring(8, 9);
                Intrinsics.checkNotNullExpressionValue(firstSeparator, "substring(...)");
                String secondSeparator = orderId.substring(13, 14);
                Intrinsics.checkNotNullExpressionValue(secondSeparator, "substring(...)");
                String thirdSeparator = orderId.substring(18, 19);
                Intrinsics.checkNotNullExpressionValue(thirdSeparator, "substring(...)");
                // Accepts only ids that start with "GPA." and have "-" at indexes 8, 13 and 18.
                // For example "GPA.1234-5678-9012-34567" (24 characters) passes, while the same
                // text with "." at index 13 fails. The single & operators evaluate every
                // comparison before the last one is checked.
                if ((prefix.equals("GPA.") & firstSeparator.equals(secondSeparator) & secondSeparator.equals(thirdSeparator)) && thirdSeparator.equals("-")) {
                    Context applicationContext = coinActivity.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    ActivationSender activationSender = new ActivationSender(applicationContext, 11);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so later reads in the app already see the subscription.
                    SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("Settings", 0);
                    SharedPreferences.Editor editor = sharedPreferences != null ? sharedPreferences.edit() : null;
                    if (editor != null) {
                        editor.putBoolean("isSubscribed", true);
                    }
                    if (editor != null) {
                        editor.putString("token", "coin");
                    }
                    if (editor != null) {
                        editor.putString("coinOrder", orderId);
                    }
                    if (editor != null) {
                        editor.putString("order", orderId);
                    }
                    // serverSyncPending is saved together with the subscription, before
                    // ActivationSender.send is called.
                    if (editor != null) {
                        editor.putBoolean("serverSyncPending", true);
                    }
                    if (editor != null) {
                        editor.apply();
                    }
                    ActivationSender.send(activationSender, "coin", orderId);
                    CoinViewBinding statusBinding = coinActivity.contentBinding;
                    if (statusBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    ((TextView) statusBinding.statusText).setText(coinActivity.getString(R.string.coin_id_enteres_and_saved));
                    Toast.makeText(coinActivity.getApplicationContext(), coinActivity.getString(R.string.coin_id_enteres_and_saved), 0).show();
                    return;
                }
                ((TextView) coinActivity.contentBinding.statusText).setText(coinActivity.getString(R.string.coin_order_id_is_not_valid));
                Toast.makeText(coinActivity.getApplicationContext(), coinActivity.getString(R.string.coin_order_id_is_not_valid), 0).show();
                return;
            }
        }
    }
}
