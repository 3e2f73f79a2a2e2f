/*
 * Shows a web catalog in a WebView and picks the page from the country saved in the "Settings"
 * preferences. onCreate first applies the theme stored under "theme_key" in "app_prefs". It then
 * inflates the layout, checks that the WebView exists, and sets up the content view, inset
 * listener and Up button. Last, it configures the WebView and loads a single URL. The stored
 * country code decides the base address, which is regional only for "RU", and it also supplies the
 * lowercase path segment. The Up button in the action bar closes the activity.
 */
package callfilter.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.listeners.CatalogWebViewClient;

import serial.AddBlacklistBinding;

import androidx.activity.EdgeToEdge;

import androidx.viewbinding.ViewBindings;

import app.listeners.InsetsPaddingListener;

import java.util.Locale;
import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;

public final class CatalogActivity extends AppCompatActivity {
    /**
     * Holds the root layout with the WebView as its delegate; it is assigned once in onCreate and
     * read back right after.
     */
    public AddBlacklistBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String country;
        String countryCode;
        // The theme has to be set before super.onCreate and before inflation so that the inflated
        // views use it. "blue_grey" and "pixel_like" get their own styles, and any other value,
        // including a missing key, falls back to the base theme.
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
        View rootView = getLayoutInflater().inflate(R.layout.activity_catalog, null, false);
        // missingId names the view that is reported if the lookup below fails, so the message ends
        // with the resource name of webView.
        int missingId = R.id.webView;
        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.webView);
        if (webView != null) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
            this.binding = new AddBlacklistBinding(coordinatorLayout, webView);
            setContentView(coordinatorLayout);
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.catalog), new InsetsPaddingListener(27));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            AddBlacklistBinding addBlacklistBinding = this.binding;
            if (addBlacklistBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            WebView webView2 = (WebView) addBlacklistBinding.delegate;
            webView2.setWebViewClient(new CatalogWebViewClient(this));
            // JavaScript is turned on for the loaded page, while mixed content is refused, so an
            // https page cannot load plain http resources.
            webView2.getSettings().setJavaScriptEnabled(true);
            webView2.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            Context context = webView2.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            SharedPreferences settings = context.getSharedPreferences("Settings", 0);
            // If the preferences file or the key is missing, the country stays "nn", which leads
            // to the global address below.
            if (settings == null || (country = settings.getString("uCountry", "nn")) == null) {
                country = "nn";
            }
            // Example: uCountry "RU" loads the regional base plus "ru?mode=wv". "DE" loads the
            // global base plus "de?mode=wv". With nothing stored, the global base plus
            // "nn?mode=wv" is loaded.
            if (country.equals("RU")) {
                StringBuilder sb = new StringBuilder("https://regional.host.example/catalog/");
                SharedPreferences settings2 = context.getSharedPreferences("Settings", 0);
                if (settings2 == null || (countryCode = settings2.getString("uCountry", "nn")) == null) {
                    countryCode = "nn";
                }
                // Locale.ROOT keeps the lowercasing the same on every device locale; under a
                // Turkish locale, for example, "I" would otherwise not become "i".
                String lowerCase = countryCode.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                webView2.loadUrl(sb.append(lowerCase).append("?mode=wv").toString());
                return;
            }
            StringBuilder sb2 = new StringBuilder("https://global.host.example/catalog/");
            SharedPreferences settings3 = context.getSharedPreferences("Settings", 0);
            if (settings3 == null || (countryCode = settings3.getString("uCountry", "nn")) == null) {
                countryCode = "nn";
            }
            String lowerCase2 = countryCode.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
            webView2.loadUrl(sb2.append(lowerCase2).append("?mode=wv").toString());
            return;
        }
        // This is reached only when the inflated layout has no view with the WebView id.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // On the Up arrow the screen closes, but the call still goes on to the superclass, and the
        // superclass's result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
