package callfilter.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.IntentCompat;

/** Hands on to Android's settings for the app's unused-app restrictions, then closes. */
public final class UnusedActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent;
            try {
                // Throws UnsupportedOperationException where the platform has no unused-app
                // restrictions, which the catch below turns into the app details screen.
                intent = IntentCompat.createManageUnusedAppRestrictionsIntent(this, getPackageName());
            } catch (UnsupportedOperationException e) {
                // no unused-app restrictions here: the app's details screen
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
            }
            // ActivityNotFoundException is a RuntimeException, so a missing screen falls to the
            // outer catch.
            startActivity(intent);
        } catch (RuntimeException e) {
            // no such system screen on this device
        }
        // Runs on every path, so this screen never stays open itself.
        finish();
    }
}
