/*
 * WebView calls this before following a link. Returning false keeps the page in the WebView, and
 * returning true means the link was handed to another app.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import callfilter.app.CatalogActivity;

/** Keeps the catalog's own pages in its WebView and hands links to other hosts to the browser. */
public final class CatalogWebViewClient extends WebViewClient {
    public final CatalogActivity activity;

    public CatalogWebViewClient(CatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String current = view.getUrl();
        String host = Uri.parse(url).getHost();
        // With no current page, or the same host as the current page, the WebView loads the link
        // itself. A link without a host, such as mailto:, never equals the current host and goes
        // outside.
        if (current == null || (host != null && host.equals(Uri.parse(current).getHost()))) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No app can open it, so the WebView tries to load it.
            return false;
        }
        return true;
    }
}
