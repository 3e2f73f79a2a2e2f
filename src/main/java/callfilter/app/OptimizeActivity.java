package callfilter.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/** Hands on to Android's request to let the app ignore battery optimization, then closes. */
public final class OptimizeActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ActivityNotFoundException is a RuntimeException, so the screen still closes when the
        // system screen is missing.
        try {
            startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + getPackageName())));
        } catch (RuntimeException e) {
            // no such system screen on this device
        }
        // Finishes at once. The started system screen stays up as its own activity.
        finish();
    }
}
