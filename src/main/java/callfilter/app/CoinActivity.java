/*
 * Lets the user enter and view a coin order ID, and shows whether that ID is stored and verified.
 * onCreate applies the saved theme, inflates the layout and checks that each required view in the
 * content area exists. It then keeps the content views in contentBinding and wires the refresh
 * gesture and three click targets to listeners. updateCoinStatus reads "coinOrder" and
 * "isSubscribed" from the "Settings" preferences and copies them into the text field and the
 * status line. It depends on contentBinding already being set, which onCreate does before calling
 * it. The Up button closes the screen.
 */
package callfilter.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.BackRefreshCallback;
import app.listeners.CoinClickListener;

import serial.AddBlacklistBinding;

import androidx.activity.EdgeToEdge;

import androidx.viewbinding.ViewBindings;

import holders.CoinViewBinding;

import app.listeners.InsetsPaddingListener;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;

public final class CoinActivity extends AppCompatActivity {
    public static final int defaultCode = 0;

    /**
     * Root binding whose delegate is the CoinViewBinding; it is set once in onCreate.
     */
    public AddBlacklistBinding binding;

    /**
     * Shortcut to the content views, copied from binding.delegate. Each use reads it and throws if
     * it is still null.
     */
    public CoinViewBinding contentBinding;

    /**
     * Works only from stored state. An empty or absent "coinOrder" returns early and leaves the
     * views as they are. Otherwise the ID goes into the text field, and the status shows the saved
     * text when "isSubscribed" is true, or the not-verified text when it is false or absent.
     * Example: coinOrder "A1" with isSubscribed true puts "A1" in the field and shows
     * coin_id_enteres_and_saved.
     */
    public final void updateCoinStatus() {
        String string;
        SharedPreferences sharedPreferences = getSharedPreferences("Settings", 0);
        boolean verified = false;
        String coinOrder = "";
        // A null preferences object and a null stored value both leave coinOrder as the empty
        // string.
        if (sharedPreferences != null && (string = sharedPreferences.getString("coinOrder", "")) != null) {
            coinOrder = string;
        }
        if (sharedPreferences != null && sharedPreferences.getBoolean("isSubscribed", false)) {
            verified = true;
        }
        if (coinOrder.equals("")) {
            return;
        }
        // Calling this before onCreate has assigned contentBinding ends in an
        // UninitializedPropertyAccessException.
        CoinViewBinding coinViewBinding = this.contentBinding;
        if (coinViewBinding != null) {
            ((EditText) coinViewBinding.editText).setText(coinOrder);
            if (verified) {
                CoinViewBinding coinViewBinding2 = this.contentBinding;
                if (coinViewBinding2 != null) {
                    ((TextView) coinViewBinding2.statusText).setText(getString(R.string.coin_id_enteres_and_saved));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
            }
            CoinViewBinding coinViewBinding3 = this.contentBinding;
            if (coinViewBinding3 != null) {
                ((TextView) coinViewBinding3.statusText).setText(getString(R.string.coin_not_verified));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Same theme choice as the other screens, made before super.onCreate so that inflation
        // uses it.
        SharedPreferences prefs = getSharedPreferences("app_prefs", 0);
        String theme = prefs.getString("theme_key", "default");
        if (theme == null) {
            theme = "default";
        }
        if (theme.equals("blue_grey")) {
            setTheme(R.style.Theme_CallFilter_BlueGrey);
        } else if (theme.equals("pixel_like")) {
            setTheme(R.style.Theme_CallFilter_PixelLike);
        } else {
            setTheme(R.style.Theme_CallFilter);
        }
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        View rootView = getLayoutInflater().inflate(R.layout.activity_coin, null, false);
        // The content views sit inside the content_coin child, so every later lookup searches from
        // content, not from the root.
        View content = ViewBindings.findChildViewById(rootView, R.id.content_coin);
        if (content != null) {
            // missingId moves forward with each lookup, so the exception thrown after the nested
            // checks names the first view that was not found.
            int missingId = R.id.button45;
            Button firstButton = (Button) ViewBindings.findChildViewById(content, R.id.button45);
            if (firstButton != null) {
                missingId = R.id.button46;
                Button secondButton = (Button) ViewBindings.findChildViewById(content, R.id.button46);
                if (secondButton != null) {
                    missingId = R.id.editTextTextPersonName;
                    EditText editText = (EditText) ViewBindings.findChildViewById(content, R.id.editTextTextPersonName);
                    if (editText != null) {
                        missingId = R.id.textView29;
                        // textView29 and textView32 only have to exist; they are not kept in the
                        // binding.
                        if (((TextView) ViewBindings.findChildViewById(content, R.id.textView29)) != null) {
                            missingId = R.id.textView32;
                            if (((TextView) ViewBindings.findChildViewById(content, R.id.textView32)) != null) {
                                missingId = R.id.textView33;
                                TextView clickableText = (TextView) ViewBindings.findChildViewById(content, R.id.textView33);
                                if (clickableText != null) {
                                    missingId = R.id.textView34;
                                    TextView statusText = (TextView) ViewBindings.findChildViewById(content, R.id.textView34);
                                    // Once every view is found, content is cast to
                                    // SwipeRefreshLayout, so the root of content_coin must be that
                                    // type or a ClassCastException is thrown.
                                    if (statusText != null) {
                                        // CoinViewBinding ignores the trailing 3.
                                        CoinViewBinding coinViewBinding = new CoinViewBinding(firstButton, secondButton, editText, (SwipeRefreshLayout) content, clickableText, statusText, 3);
                                        this.binding = new AddBlacklistBinding((CoordinatorLayout) rootView, coinViewBinding);
                                        setContentView((CoordinatorLayout) rootView);
                                        AddBlacklistBinding addBlacklistBinding = this.binding;
                                        if (addBlacklistBinding != null) {
                                            // contentBinding has to be set before updateCoinStatus
                                            // below, because that method reads it.
                                            this.contentBinding = (CoinViewBinding) addBlacklistBinding.delegate;
                                            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.coin), new InsetsPaddingListener(28));
                                            ActionBar actionBar = getSupportActionBar();
                                            if (actionBar != null) {
                                                actionBar.setDisplayHomeAsUpEnabled(true);
                                            }
                                            // Fills the field and the status from saved
                                            // preferences before any listener can fire.
                                            updateCoinStatus();
                                            CoinViewBinding coinViewBinding2 = this.contentBinding;
                                            // Pull-to-refresh goes to a BackRefreshCallback bound
                                            // to this activity. The three click listeners that
                                            // follow are of one class and differ only in the
                                            // integer passed along with the activity.
                                            if (coinViewBinding2 != null) {
                                                ((SwipeRefreshLayout) coinViewBinding2.refreshLayout).setOnRefreshListener(new BackRefreshCallback(8, this));
                                                CoinViewBinding coinViewBinding3 = this.contentBinding;
                                                if (coinViewBinding3 != null) {
                                                    ((Button) coinViewBinding3.firstButton).setOnClickListener(new CoinClickListener(this, 0));
                                                    CoinViewBinding coinViewBinding4 = this.contentBinding;
                                                    if (coinViewBinding4 != null) {
                                                        ((TextView) coinViewBinding4.clickableText).setOnClickListener(new CoinClickListener(this, 1));
                                                        CoinViewBinding coinViewBinding5 = this.contentBinding;
                                                        if (coinViewBinding5 != null) {
                                                            ((Button) coinViewBinding5.secondButton).setOnClickListener(new CoinClickListener(this, 2));
                                                            return;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("b");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("b");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("a");
                                        throw null;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Raised when content_coin exists but one of its required children does not; the ID is
            // turned into its resource name for the message.
            throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(missingId)));
        }
        // Raised when the content_coin container itself is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.content_coin)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // On the Up arrow the screen closes, and the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
