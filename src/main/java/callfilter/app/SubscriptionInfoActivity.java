/*
 * Subscription screen: applies the saved theme, holds the subscribe button and two radio buttons,
 * and connects the shared BillingHelper2 when it is disconnected. The year and month buttons get
 * SubscriptionRadioListener modes 0 and 1. A click on the subscribe button purchases whatever
 * productId holds at that moment.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioButton;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.listeners.InsetsPaddingListener;
import app.listeners.SubscriptionRadioListener;

import com.android.billingclient.api.BillingClient;
import bindings.EightViewBinding;

import utils.BillingHelper2;

/** Lets the user choose the yearly (p1y) or four-weekly (p4w) subscription and buy it through Play Billing. */
public final class SubscriptionInfoActivity extends AppCompatActivity {
    public static final int NO_FLAGS = 0;

    /**
     * Starts as p1y, so a purchase made without touching the radio buttons buys the yearly one.
     */
    public String productId = "p1y";

    public EightViewBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String theme = getSharedPreferences("app_prefs", 0).getString("theme_key", "default");
        // Set before super.onCreate so the inflated layout uses it; any other key gets the default
        // theme.
        setTheme("blue_grey".equals(theme) ? R.style.Theme_CallFilter_BlueGrey : "pixel_like".equals(theme) ? R.style.Theme_CallFilter_PixelLike : R.style.Theme_CallFilter);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_subscription_info);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.subscription_info), new InsetsPaddingListener(15));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Only the subscribe button (a) and the two radio buttons (e, f) are held.
        this.binding = new EightViewBinding(findViewById(R.id.buttonSubscribe), null, null, null, findViewById(R.id.radioYear), findViewById(R.id.radioMonth), null, null);
        ((RadioButton) this.binding.e).setOnCheckedChangeListener(new SubscriptionRadioListener(this, 0));
        ((RadioButton) this.binding.f).setOnCheckedChangeListener(new SubscriptionRadioListener(this, 1));
        // The instance is static, so it is created here only if no earlier screen created it, and
        // later screens reuse it.
        if (BillingHelper2.instance == null) {
            BillingHelper2.instance = new BillingHelper2(this);
        }
        // Connects only when DISCONNECTED, so a connection that is in progress or already up is
        // not started again. It is given the application context.
        if (BillingHelper2.instance.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
            BillingHelper2.instance.connect(getApplicationContext());
        }
        // productId is read when the click happens, so the radio choice made before the click is
        // the one bought.
        this.binding.a.setOnClickListener(view -> BillingHelper2.instance.purchase(this, this.productId));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the call below still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
