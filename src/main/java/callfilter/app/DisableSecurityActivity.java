/*
 * Offers five buttons, each of which gets a DisableButtonListener with its own mode, and stores an
 * end time in the "Settings" preferences. onCreate applies the saved theme, inflates the layout
 * and checks that the five buttons and four other views exist in content_security. It then keeps
 * the buttons in buttonsBinding and attaches the listeners. disableSecurityFor turns a duration
 * into an absolute time, saves it under "disable", shows a toast and starts MainActivity. Up in
 * the action bar closes the screen.
 */
package callfilter.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.listeners.DisableButtonListener;
import app.listeners.InsetsPaddingListener;

import serial.AddBlacklistBinding;

import androidx.activity.EdgeToEdge;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

import java.util.Date;
import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

import views.DisableButtonsBinding;

import kotlin.jvm.internal.Intrinsics;

public final class DisableSecurityActivity extends AppCompatActivity {
    /**
     * Root binding whose delegate is the DisableButtonsBinding; it is set once in onCreate.
     */
    public AddBlacklistBinding binding;

    /**
     * The five buttons, copied from binding.delegate and read back before each listener is
     * attached.
     */
    public DisableButtonsBinding buttonsBinding;

    /**
     * Stores an absolute time in milliseconds: the current time plus durationMillis. Example: a
     * duration of 3,600,000 stores the current time plus one hour, and a duration of 0 stores the
     * current moment.
     */
    public final void disableSecurityFor(long durationMillis) {
        SharedPreferences.Editor edit;
        // Wrapping the current time in a Date and reading getTime gives the same number as
        // System.currentTimeMillis. The sum is plain long addition.
        long time = durationMillis + new Date(System.currentTimeMillis()).getTime();
        SharedPreferences settings = getApplicationContext().getSharedPreferences("Settings", 0);
        // If the preferences file is null, nothing is written, but the toast and the navigation
        // below still happen.
        if (settings != null) {
            edit = settings.edit();
        } else {
            edit = null;
        }
        if (edit != null) {
            edit.putLong("disable", time);
        }
        if (edit != null) {
            // apply updates the in-memory value at once and writes it to disk asynchronously.
            edit.apply();
        }
        Toast.makeText(getApplicationContext(), getString(R.string.sDisableSecurityToast), Toast.LENGTH_SHORT).show();
        // MainActivity is started on top of this screen; this method does not call finish.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Same theme choice as the other screens, made before super.onCreate so that inflation
        // uses it.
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
        View rootView = getLayoutInflater().inflate(R.layout.activity_disable_security, null, false);
        // Buttons and cards are looked up inside content_security, not from the root.
        View content = ViewBindings.findChildViewById(rootView, R.id.content_security);
        if (content != null) {
            // missingId tracks each lookup in turn, so the exception after the nesting names the
            // first missing view. For example, it names button29 if button27 and button28 were
            // found.
            int missingId = R.id.button27;
            MaterialButton firstButton = (MaterialButton) ViewBindings.findChildViewById(content, R.id.button27);
            if (firstButton != null) {
                missingId = R.id.button28;
                MaterialButton secondButton = (MaterialButton) ViewBindings.findChildViewById(content, R.id.button28);
                if (secondButton != null) {
                    missingId = R.id.button29;
                    MaterialButton thirdButton = (MaterialButton) ViewBindings.findChildViewById(content, R.id.button29);
                    if (thirdButton != null) {
                        missingId = R.id.button30;
                        MaterialButton fourthButton = (MaterialButton) ViewBindings.findChildViewById(content, R.id.button30);
                        if (fourthButton != null) {
                            missingId = R.id.button31;
                            MaterialButton fifthButton = (MaterialButton) ViewBindings.findChildViewById(content, R.id.button31);
                            if (fifthButton != null) {
                                // The two cards, the icon and textView11 only have to exist; none
                                // of them is kept in a binding.
                                missingId = R.id.cardDisableButtons;
                                if (((MaterialCardView) ViewBindings.findChildViewById(content, R.id.cardDisableButtons)) != null) {
                                    missingId = R.id.cardDisableIntro;
                                    if (((MaterialCardView) ViewBindings.findChildViewById(content, R.id.cardDisableIntro)) != null) {
                                        missingId = R.id.iconDisableIntro;
                                        if (((ImageView) ViewBindings.findChildViewById(content, R.id.iconDisableIntro)) != null) {
                                            missingId = R.id.textView11;
                                            if (((TextView) ViewBindings.findChildViewById(content, R.id.textView11)) != null) {
                                                // The content root must be a ConstraintLayout, or
                                                // this cast throws a ClassCastException.
                                                ConstraintLayout contentLayout = (ConstraintLayout) content;
                                                DisableButtonsBinding disableButtons = new DisableButtonsBinding(firstButton, secondButton, thirdButton, fourthButton, fifthButton);
                                                // The root must be a CoordinatorLayout, both for
                                                // this cast and for setContentView below.
                                                this.binding = new AddBlacklistBinding((CoordinatorLayout) rootView, disableButtons);
                                                setContentView((CoordinatorLayout) rootView);
                                                AddBlacklistBinding addBlacklistBinding = this.binding;
                                                if (addBlacklistBinding != null) {
                                                    // buttonsBinding has to be set before the listener
                                                    // wiring below, which reads it for each button.
                                                    this.buttonsBinding = (DisableButtonsBinding) addBlacklistBinding.delegate;
                                                    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.disable), new InsetsPaddingListener(2));
                                                    ActionBar actionBar = getSupportActionBar();
                                                    if (actionBar != null) {
                                                        actionBar.setDisplayHomeAsUpEnabled(true);
                                                    }
                                                    DisableButtonsBinding disableButtons2 = this.buttonsBinding;
                                                    if (disableButtons2 != null) {
                                                        // Modes 0 to 4 map each button to its own duration
                                                        // inside DisableButtonListener.
                                                        disableButtons2.firstButton.setOnClickListener(new DisableButtonListener(this, 0));
                                                        DisableButtonsBinding disableButtons3 = this.buttonsBinding;
                                                        if (disableButtons3 != null) {
                                                            disableButtons3.secondButton.setOnClickListener(new DisableButtonListener(this, 1));
                                                            DisableButtonsBinding disableButtons4 = this.buttonsBinding;
                                                            if (disableButtons4 != null) {
                                                                disableButtons4.thirdButton.setOnClickListener(new DisableButtonListener(this, 2));
                                                                DisableButtonsBinding disableButtons5 = this.buttonsBinding;
                                                                if (disableButtons5 != null) {
                                                                    disableButtons5.fourthButton.setOnClickListener(new DisableButtonListener(this, 3));
                                                                    DisableButtonsBinding disableButtons6 = this.buttonsBinding;
                                                                    if (disableButtons6 != null) {
                                                                        disableButtons6.fifthButton.setOnClickListener(new DisableButtonListener(this, 4));
                                                                        return;
                                                                    }
                                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                    throw null;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                                                throw null;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("b");
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("b");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("b");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("a");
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
            // Raised when content_security exists but one of its required children does not.
            throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(missingId)));
        }
        // Raised when the content_security container itself is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.content_security)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // On the Up arrow the screen closes, and the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
