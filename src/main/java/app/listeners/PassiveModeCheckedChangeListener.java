/*
 * Writes the switch state on every change, not on leaving the screen. It uses the application
 * context's Settings preferences, the same store other screens read these keys from.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import callfilter.app.PassiveModeActivity;

/** Saves the passive mode switch (mode 0) or the hybrid mode switch (mode 1) in Settings. */
public final class PassiveModeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final PassiveModeActivity activity;
    public final int mode;

    public PassiveModeCheckedChangeListener(PassiveModeActivity passiveModeActivity, int mode) {
        this.activity = passiveModeActivity;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A new editor per change, saved by apply() in the background.
        SharedPreferences.Editor editor = this.activity.getApplicationContext().getSharedPreferences("Settings", 0).edit();
        switch (this.mode) {
            case 0:
                editor.putBoolean("passiveMode", isChecked);
                break;
            default:
                // Mode 1, and any other value, writes hybridMode.
                editor.putBoolean("hybridMode", isChecked);
                break;
        }
        editor.apply();
    }
}
