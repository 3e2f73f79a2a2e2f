/*
 * One class handles both controls, and mode picks the action. Either intent can lack a handler on
 * some devices, so both run inside one try whose ActivityNotFoundException catch makes the click
 * do nothing.
 */
package app.listeners;

import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import callfilter.app.HelpDefaultApp10;

/**
 * HelpDefaultApp10's link and button: 0 opens the default apps settings, 1 asks Android 10+ to make
 * the app the call-screening (caller ID and spam) app.
 */
public final class HelpDefaultApp10ClickListener implements View.OnClickListener {
    public final HelpDefaultApp10 activity;
    public final int mode;

    public HelpDefaultApp10ClickListener(HelpDefaultApp10 activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        HelpDefaultApp10 helpActivity = this.activity;
        try {
            switch (this.mode) {
                case 0: {
                    helpActivity.startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
                    return;
                }
                default: {
                    // RoleManager exists only from API 29, so on older systems the button does
                    // nothing.
                    if (Build.VERSION.SDK_INT >= 29) {
                        RoleManager roleManager = helpActivity.getSystemService(RoleManager.class);
                        // Request code 10 comes back to the activity's onActivityResult with the
                        // user's answer.
                        helpActivity.startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING), 10);
                    }
                    return;
                }
            }
        } catch (ActivityNotFoundException e) {
            // the system has no such screen
        }
    }
}
