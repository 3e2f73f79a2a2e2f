package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;

import callfilter.app.HelpDefaultApp79;

/**
 * HelpDefaultApp79's link and button: 0 opens the default apps settings, 1 asks Android 7-9 to make
 * the app the default phone app, the only app whose call screening those versions bind.
 */
public final class HelpDefaultApp79ClickListener implements View.OnClickListener {
    public final HelpDefaultApp79 activity;
    public final int mode;

    public HelpDefaultApp79ClickListener(HelpDefaultApp79 activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        HelpDefaultApp79 helpActivity = this.activity;
        try {
            switch (this.mode) {
                case 0: {
                    // Some devices lack this screen, and the catch below then leaves the click
                    // without effect.
                    helpActivity.startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
                    return;
                }
                default: {
                    // The system asks the user, and the choice is not read back here because no
                    // result is requested.
                    Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
                    // The package must be this app's own for the system to show the prompt.
                    intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, helpActivity.getPackageName());
                    helpActivity.startActivity(intent);
                    return;
                }
            }
        } catch (ActivityNotFoundException e) {
            // the system has no such screen
        }
    }
}
