/*
 * Settings screen that applies the saved theme, then copies eight boolean flags from the
 * "Settings" preferences file into switches and writes each switch change back to the same key.
 * Most switches store their value directly. The contacts switch first goes through a READ_CONTACTS
 * permission request, and onRequestPermissionsResult either stores the flag or unchecks the
 * switch. The mute switch stores its value only on Android 10 (API 29) or newer. Switch states are
 * loaded before any listener is attached, so loading never writes back.
 */
package callfilter.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import callfilter.app.databinding.ActivityUnsafeSettingsBinding;
import callfilter.app.databinding.ContentUnsafeSettingsBinding;

public final class UnsafeSettings extends AppCompatActivity {
    /**
     * Holds the root layout binding; contentBinding is taken from its contentUnsafe child, so both
     * are usable only after onCreate has inflated the layout.
     */
    public ActivityUnsafeSettingsBinding activityBinding;

    public ContentUnsafeSettingsBinding contentBinding;



    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The theme choice lives in a separate "app_prefs" file, not in "Settings"; a missing or
        // unknown value such as "default" falls through to the base theme.
        SharedPreferences sharedPreferences = getSharedPreferences("app_prefs", MODE_PRIVATE);

        String currentTheme = sharedPreferences.getString("theme_key", "default");

        if ("blue_grey".equals(currentTheme)) {

            setTheme(R.style.Theme_CallFilter_BlueGrey);

        } else if ("pixel_like".equals(currentTheme)) {

            setTheme(R.style.Theme_CallFilter_PixelLike);

        } else {

            setTheme(R.style.Theme_CallFilter);

        }

        // setTheme must run before super.onCreate and before any inflation, otherwise the views
        // are built with the manifest theme.
        super.onCreate(savedInstanceState);



        EdgeToEdge.enable(this);

        activityBinding = ActivityUnsafeSettingsBinding.inflate(getLayoutInflater());

        setContentView(activityBinding.getRoot());

        contentBinding = activityBinding.contentUnsafe;



        // With edge-to-edge drawing the layout extends under the status and navigation bars, so
        // the root gets padding equal to their insets; for example, a 24 px status bar gives a top
        // padding of 24. Returning the insets unchanged leaves them available to child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.unsafe), (view, insets) -> {

            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

            return insets;

        });

        // This is null when the theme has no action bar; the Up arrow it enables is handled in
        // onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);

        }


        Context applicationContext = getApplicationContext();

        // If no context is available, every flag below reads as false and no switch is checked.
        SharedPreferences sharedPrefs = applicationContext != null
                ? applicationContext.getSharedPreferences("Settings", Context.MODE_PRIVATE) : null;

        // Each flag can only set a switch to checked; a false or missing key leaves the switch in
        // its inflated state.
        boolean compactMode = sharedPrefs != null ? sharedPrefs.getBoolean("compactMode", false) : false;

        if (compactMode) {

            contentBinding.switchCompactMode.setChecked(true);

        }

        boolean hideContacts = sharedPrefs != null ? sharedPrefs.getBoolean("hideContacts", false) : false;

        if (hideContacts) {

            contentBinding.switchHideContacts.setChecked(true);

        }

        boolean useMasks = sharedPrefs != null ? sharedPrefs.getBoolean("useMasks", false) : false;

        if (useMasks) {

            contentBinding.switchUseMasks.setChecked(true);

        }

        // The stored key is "wW" while the switch is switchWw; the key must stay unchanged or
        // values written earlier under it are no longer read.
        boolean wWCalls = sharedPrefs != null ? sharedPrefs.getBoolean("wW", false) : false;

        if (wWCalls) {

            contentBinding.switchWw.setChecked(true);

        }

        boolean expectContacts = sharedPrefs != null ? sharedPrefs.getBoolean("expectContacts", false) : false;

        if (expectContacts) {

            contentBinding.blockAllExpectContacts.setChecked(true);

        }

        boolean doNotAskNotification = sharedPrefs != null ? sharedPrefs.getBoolean("notAsk", false) : false;

        if (doNotAskNotification) {

            contentBinding.notAskNotification.setChecked(true);

        }

        boolean muteCalls = sharedPrefs != null ? sharedPrefs.getBoolean("muteCalls", false) : false;

        if (muteCalls) {

            contentBinding.muteCalls.setChecked(true);

        }

        boolean hideContactsError = sharedPrefs != null ? sharedPrefs.getBoolean("dnsContactsError", false) : false;

        if (hideContactsError) {

            contentBinding.doNotShowContactsError.setChecked(true);

        }



        // Listeners are attached only after the initial setChecked calls above, so restoring the
        // saved state triggers no writes. Each change opens an editor, and apply() saves
        // asynchronously.
        contentBinding.switchCompactMode.setOnCheckedChangeListener((buttonView, isChecked) -> {

            SharedPreferences.Editor editor = getApplicationContext()
                    .getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();

            editor.putBoolean("compactMode", isChecked);

            editor.apply();

        });



        contentBinding.switchWw.setOnCheckedChangeListener((buttonView, isChecked) -> {

            SharedPreferences.Editor editor = getApplicationContext()
                    .getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();

            editor.putBoolean("wW", isChecked);

            editor.apply();

        });



        contentBinding.switchHideContacts.setOnCheckedChangeListener((buttonView, isChecked) -> {

            SharedPreferences.Editor editor = getApplicationContext()
                    .getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();

            editor.putBoolean("hideContacts", isChecked);

            editor.apply();

        });



        contentBinding.switchUseMasks.setOnCheckedChangeListener((buttonView, isChecked) -> {

            SharedPreferences.Editor editor = getApplicationContext()
                    .getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();

            editor.putBoolean("useMasks", isChecked);

            editor.apply();

        });



        contentBinding.notAskNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {

            SharedPreferences.Editor editor = getApplicationContext()
                    .getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();

            editor.putBoolean("notAsk", isChecked);

            editor.apply();

        });



        // This switch does not store its value directly; setExpectContacts may defer storing until
        // the permission result arrives, and the switch stays checked meanwhile.
        contentBinding.blockAllExpectContacts.setOnCheckedChangeListener((buttonView, isChecked) -> {

            buttonView.setChecked(isChecked);

            setExpectContacts(isChecked);

        });



        // Whether the value is stored depends on the OS version; see setMuteCalls.
        contentBinding.muteCalls.setOnCheckedChangeListener((buttonView, isChecked) -> {

            buttonView.setChecked(isChecked);

            setMuteCalls(isChecked);

        });



        contentBinding.doNotShowContactsError.setOnCheckedChangeListener((buttonView, isChecked) -> {

            SharedPreferences.Editor editor = getApplicationContext()
                    .getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();

            editor.putBoolean("dnsContactsError", isChecked);

            editor.apply();

        });



        // Starts MainActivity and finishes this activity so it is not left on the back stack
        // beneath it.
        contentBinding.button36.setOnClickListener(v -> {

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);

            startActivity(intent);

            finish();

        });

    }



    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Up finishes the activity but still passes the item to super, whose result is returned.
        if (item.getItemId() == android.R.id.home) {

            finish();

        }

        return super.onOptionsItemSelected(item);

    }



    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);



        // Empty result arrays mean the request was cancelled, which is treated as a denial.
        // Unchecking the switch fires its listener again with false, which calls
        // setExpectContacts(false) and stores false.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this, getString(R.string.sAccessToContactsNotGranted), Toast.LENGTH_SHORT).show();

            contentBinding.blockAllExpectContacts.setChecked(false);

        } else {

            // Confirms the permission with the system again before storing true.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {

                SharedPreferences sharedPrefs = this.getSharedPreferences("Settings", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPrefs != null ? sharedPrefs.edit() : null;

                if (editor != null) {

                    editor.putBoolean("expectContacts", true);

                }

                if (editor != null) {

                    editor.apply();

                }

            }

        }

    }



    /**
     * Stores the "expectContacts" flag, and turning it on needs READ_CONTACTS. Without that
     * permission nothing is stored here: a request with code 62 is made, and
     * onRequestPermissionsResult stores the flag or rejects it. Turning the flag off stores false
     * with no check.
     */
    public final void setExpectContacts(boolean state) {

        if (state) {

            Context applicationContext = getApplicationContext();

            if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {

                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            62
                    );

                } else {

                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            62
                    );

                }

            } else {

                // The permission is already held, so the flag is stored at once.
                SharedPreferences sharedPrefs = applicationContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPrefs != null ? sharedPrefs.edit() : null;

                if (editor != null) {

                    editor.putBoolean("expectContacts", state);

                }

                if (editor != null) {

                    editor.apply();

                }

            }

        } else {

            SharedPreferences.Editor editor = getApplicationContext()
                    .getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();

            if (editor != null) {

                editor.putBoolean("expectContacts", state);

            }

            if (editor != null) {

                editor.apply();

            }

        }

    }



    /**
     * Stores "muteCalls" only on API 29 or newer; on older versions it shows a toast and unchecks
     * the switch, and nothing is written.
     */
    public final void setMuteCalls(boolean state) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            SharedPreferences sharedPrefs = this.getSharedPreferences("Settings", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPrefs != null ? sharedPrefs.edit() : null;

            if (editor != null) {

                editor.putBoolean("muteCalls", state);

            }

            if (editor != null) {

                editor.apply();

            }

        } else {

            Toast.makeText(this, getString(R.string.toast_Android10_newer), Toast.LENGTH_SHORT).show();

            // Reverts the switch so the screen does not show an option that was not saved.
            contentBinding.muteCalls.setChecked(false);

        }

    }

}
