package app.listeners;

import android.text.util.Linkify;

import java.io.IOException;
import java.net.HttpURLConnection;

import callfilter.app.OptimizationActivity;
import callfilter.app.R;
import callfilter.app.databinding.ActivityOptimizationBinding;

/**
 * Runs on its own thread: checks whether the localized help page for the device exists, falls back to
 * the English page otherwise, and shows the link and the vendor tips button on the UI thread.
 */
public final class HelpPageTask implements Runnable {
    public final OptimizationActivity activity;
    public final String lang;
    public final String folder;
    public final String url;
    public final ActivityOptimizationBinding binding;
    public final String fallbackUrl;

    public HelpPageTask(OptimizationActivity activity, String lang, String folder, String url, ActivityOptimizationBinding binding, String fallbackUrl) {
        this.activity = activity;
        this.lang = lang;
        this.folder = folder;
        this.url = url;
        this.binding = binding;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public final void run() {
        int code;
        try {
            // "en" skips the check, since the fallback is the English page. -1 never equals 200,
            // so it selects the fallback.
            code = "en".equals(lang) ? -1 : activity.fetchStatusCode(url);
        } catch (IOException e) {
            code = -1;
        }
        // Any answer but 200, such as a redirect, 404 or failure, picks the fallback page.
        String page = code == HttpURLConnection.HTTP_OK ? url : fallbackUrl;
        // Views are touched only on the UI thread, never from this worker thread.
        activity.runOnUiThread(() -> {
            binding.textView24.setText(activity.getString(R.string.optimization_help_page, page));
            // Linkify runs after setText because it scans the text currently set.
            Linkify.addLinks(binding.textView24, Linkify.WEB_URLS);
            binding.button42.setText(activity.getString(R.string.optimization_vendor_tips, folder));
        });
    }
}
