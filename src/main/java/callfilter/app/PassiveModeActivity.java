/*
 * Drives the passive-mode settings screen. onCreate applies the saved theme, inflates
 * activity_passive_mode and checks eleven children of content_mode. It keeps a button, two
 * switches and a warning text in a PassiveModeBinding, held inside a RootContentBinding. Switch
 * states come from the Settings preferences file, and a permission check may replace the warning
 * text and disable the button. onResume, onActivityResult and onRequestPermissionsResult repeat
 * those reads so the screen reflects changes made elsewhere. The switches and the button get their
 * listeners only after the first restore.
 */
package callfilter.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.activity.EdgeToEdge;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBindings;

import androidx.core.content.ContextCompat;

import app.listeners.InsetsPaddingListener;
import app.listeners.PassiveModeCheckedChangeListener;
import app.listeners.ScreenClickListener;

import bindings.RootContentBinding;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

import panels.PassiveModeBinding;

import kotlin.jvm.internal.Intrinsics;

public final class PassiveModeActivity extends AppCompatActivity {
    /**
     * Outer binding over the CoordinatorLayout root; its content field supplies contentBinding.
     */
    public RootContentBinding binding;
    /**
     * Holds the button, both switches and the warning text; every later method reads the views
     * through it and throws UninitializedPropertyAccessException if it is still null.
     */
    public PassiveModeBinding contentBinding;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        updatePermissionState();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Theme names are read from app_prefs, a different file from the Settings file that
        // restoreSwitchStates reads.
        String theme = getSharedPreferences("app_prefs", 0).getString("theme_key", "default");
        if (theme == null) {
            theme = "default";
        }
        // Values other than blue_grey and pixel_like use Theme_CallFilter.
        if (theme.equals("blue_grey")) {
            setTheme(R.style.Theme_CallFilter_BlueGrey);
        } else if (theme.equals("pixel_like")) {
            setTheme(R.style.Theme_CallFilter_PixelLike);
        } else {
            setTheme(R.style.Theme_CallFilter);
        }
        // setTheme is called before super.onCreate and inflation so that the chosen style applies.
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        // Kept as a plain View until every lookup succeeds; it is then cast to CoordinatorLayout,
        // which throws if the root is another type.
        View rootView = getLayoutInflater().inflate(R.layout.activity_passive_mode, null, false);
        View contentView = ViewBindings.findChildViewById(rootView, R.id.content_mode);
        if (contentView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.content_mode)));
        }
        // missingId is advanced to each ID just before its lookup, so the final throw names the
        // first view that was not found. For example, if button41 and all four cards exist but
        // iconPassiveIntro does not, the message names iconPassiveIntro.
        int missingId = R.id.button41;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(contentView, R.id.button41);
        if (materialButton != null) {
            missingId = R.id.cardHybridMode;
            // The cards, the icon and the three explanatory text views are only required to exist;
            // none of them is kept.
            if (((MaterialCardView) ViewBindings.findChildViewById(contentView, R.id.cardHybridMode)) != null) {
                missingId = R.id.cardPassiveIntro;
                if (((MaterialCardView) ViewBindings.findChildViewById(contentView, R.id.cardPassiveIntro)) != null) {
                    missingId = R.id.cardPassiveMode;
                    if (((MaterialCardView) ViewBindings.findChildViewById(contentView, R.id.cardPassiveMode)) != null) {
                        missingId = R.id.cardPassivePermissions;
                        if (((MaterialCardView) ViewBindings.findChildViewById(contentView, R.id.cardPassivePermissions)) != null) {
                            missingId = R.id.iconPassiveIntro;
                            if (((ImageView) ViewBindings.findChildViewById(contentView, R.id.iconPassiveIntro)) != null) {
                                missingId = R.id.switchHybridMode;
                                SwitchMaterial hybridSwitch = (SwitchMaterial) ViewBindings.findChildViewById(contentView, R.id.switchHybridMode);
                                if (hybridSwitch != null) {
                                    missingId = R.id.switchPassiveMode;
                                    SwitchMaterial passiveSwitch = (SwitchMaterial) ViewBindings.findChildViewById(contentView, R.id.switchPassiveMode);
                                    if (passiveSwitch != null) {
                                        missingId = R.id.textAboutPassiveMode;
                                        if (((TextView) ViewBindings.findChildViewById(contentView, R.id.textAboutPassiveMode)) != null) {
                                            missingId = R.id.textHybridModeHelper;
                                            if (((TextView) ViewBindings.findChildViewById(contentView, R.id.textHybridModeHelper)) != null) {
                                                missingId = R.id.textPassiveModeHelper;
                                                if (((TextView) ViewBindings.findChildViewById(contentView, R.id.textPassiveModeHelper)) != null) {
                                                    missingId = R.id.textPermissionWarning;
                                                    TextView textView = (TextView) ViewBindings.findChildViewById(contentView, R.id.textPermissionWarning);
                                                    if (textView != null) {
                                                        ScrollView scrollView = (ScrollView) contentView;
                                                        // Only four of the eleven checked views are bound:
                                                        // the button, the hybrid switch, the passive switch
                                                        // and textPermissionWarning.
                                                        PassiveModeBinding content = new PassiveModeBinding(materialButton, hybridSwitch, passiveSwitch, textView);
                                                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
                                                        // The binding ignores this 2, like the 0 from
                                                        // HelpDefaultApp79 with the same binding class.
                                                        this.binding = new RootContentBinding(coordinatorLayout, 2, content);
                                                        Intrinsics.checkNotNullExpressionValue(coordinatorLayout, "getRoot(...)");
                                                        RootContentBinding activityBinding = this.binding;
                                                        if (activityBinding == null) {
                                                            // binding was just assigned, so this does not run;
                                                            // the Intrinsics call throws before throw null.
                                                            Intrinsics.throwUninitializedPropertyAccessException("a");
                                                            throw null;
                                                        }
                                                        setContentView((CoordinatorLayout) activityBinding.root);
                                                        RootContentBinding activityBinding2 = this.binding;
                                                        if (activityBinding2 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("a");
                                                            throw null;
                                                        }
                                                        this.contentBinding = (PassiveModeBinding) activityBinding2.content;
                                                        // passive_mode is found only after setContentView
                                                        // has attached the hierarchy.
                                                        View insetsView = findViewById(R.id.passive_mode);
                                                        InsetsPaddingListener insetsPaddingListener = new InsetsPaddingListener(12);
                                                        ViewCompat.setOnApplyWindowInsetsListener(insetsView, insetsPaddingListener);
                                                        ActionBar actionBar = getSupportActionBar();
                                                        if (actionBar != null) {
                                                            actionBar.setDisplayHomeAsUpEnabled(true);
                                                        }
                                                        // Switch states are restored before the change
                                                        // listeners below are attached, so setting them here
                                                        // does not reach PassiveModeCheckedChangeListener.
                                                        restoreSwitchStates();
                                                        updatePermissionState();
                                                        PassiveModeBinding current = this.contentBinding;
                                                        if (current == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("b");
                                                            throw null;
                                                        }
                                                        ((SwitchMaterial) current.passiveSwitch).setOnCheckedChangeListener(new PassiveModeCheckedChangeListener(this, 0));
                                                        PassiveModeBinding current2 = this.contentBinding;
                                                        if (current2 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("b");
                                                            throw null;
                                                        }
                                                        ((SwitchMaterial) current2.hybridSwitch).setOnCheckedChangeListener(new PassiveModeCheckedChangeListener(this, 1));
                                                        PassiveModeBinding current3 = this.contentBinding;
                                                        if (current3 != null) {
                                                            ((MaterialButton) current3.button).setOnClickListener(new ScreenClickListener(8, this));
                                                            return;
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("b");
                                                            throw null;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the eleven nested lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // The screen finishes and the event is still passed to super.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check comes first, so grantResults[0] is never read from an empty array.
        if ((grantResults.length == 0) || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            updatePermissionState();
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
            updatePermissionState();
        }
    }

    @Override
    public final void onResume() {
        // Runs each time the screen returns to the foreground, after onCreate and after other
        // screens close. Switches and permission text are re-read on every resume, while the
        // listeners are already attached.
        super.onResume();
        restoreSwitchStates();
        updatePermissionState();
    }

    /**
     * Changes the views only when both the overlay permission and READ_PHONE_STATE are granted. It
     * then shows the pas_PermissionsGranted text and disables the button; in every other case the
     * text and the button are left as they are.
     */
    public final void updatePermissionState() {
        // If drawing over other apps is not allowed, the method returns with no change.
        if (Settings.canDrawOverlays(this)) {
            // Any result other than PERMISSION_GRANTED returns without touching the views.
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            PassiveModeBinding current = this.contentBinding;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ((TextView) current.warningText).setText(getString(R.string.pas_PermissionsGranted));
            PassiveModeBinding current2 = this.contentBinding;
            if (current2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ((MaterialButton) current2.button).setEnabled(false);
        }
    }

    /**
     * Turns a switch on when its flag in the Settings preferences is true. A false or absent flag
     * leaves that switch in whatever state it already has. A call on an already-checked switch
     * reports no change, but one that flips a switch during onResume reaches the attached
     * listener.
     */
    public final void restoreSwitchStates() {
        Context applicationContext = getApplicationContext();
        // If there is no application context, the preferences stay null and both checks below read
        // as false.
        SharedPreferences sharedPreferences = applicationContext != null ? applicationContext.getSharedPreferences("Settings", 0) : null;
        // passiveMode controls the passive switch; a missing key defaults to false.
        if (sharedPreferences != null ? sharedPreferences.getBoolean("passiveMode", false) : false) {
            PassiveModeBinding current = this.contentBinding;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            ((SwitchMaterial) current.passiveSwitch).setChecked(true);
        }
        // hybridMode controls the hybrid switch, with the same false default.
        if (sharedPreferences != null ? sharedPreferences.getBoolean("hybridMode", false) : false) {
            PassiveModeBinding current2 = this.contentBinding;
            if (current2 != null) {
                ((SwitchMaterial) current2.hybridSwitch).setChecked(true);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
        }
    }
}
