/*
 * Builds the privacy help screen. It applies the saved theme, inflates activity_help_privacy and
 * checks that content_privacy holds button23 and three text views. The button and two of the text
 * views go into an AddBwBinding, wrapped with the root in an AddBlacklistBinding. After
 * setContentView, the three bound views each get a HelpPrivacyClickListener with its own index
 * from 0 to 2. Insets on the help_privacy view go to an InsetsPaddingListener. Any absent view
 * ends onCreate with a NullPointerException naming it.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.activity.EdgeToEdge;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

import serial.AddBlacklistBinding;

import app.listeners.InsetsPaddingListener;
import app.listeners.HelpPrivacyClickListener;

import forms.AddBwBinding;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;

public final class HelpPrivacy extends AppCompatActivity {
    /**
     * Outer binding over the CoordinatorLayout root; its delegate field supplies bwBinding.
     */
    public AddBlacklistBinding binding;
    /**
     * Holds the button and the two text views that receive click listeners; set from binding's
     * delegate.
     */
    public AddBwBinding bwBinding;

    @Override
    public final void onCreate(Bundle bundle) {
        // Theme lookup: a missing key gives "default", and a null result is treated the same way.
        String theme = getSharedPreferences("app_prefs", 0).getString("theme_key", "default");
        if (theme == null) {
            theme = "default";
        }
        // Unrecognised theme names fall back to Theme_CallFilter.
        if (theme.equals("blue_grey")) {
            setTheme(R.style.Theme_CallFilter_BlueGrey);
        } else if (theme.equals("pixel_like")) {
            setTheme(R.style.Theme_CallFilter_PixelLike);
        } else {
            setTheme(R.style.Theme_CallFilter);
        }
        // setTheme precedes super.onCreate and inflation so that the style takes effect.
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        // Left untyped here and cast to CoordinatorLayout only after all children are found.
        View rootView = getLayoutInflater().inflate(R.layout.activity_help_privacy, null, false);
        View contentView = ViewBindings.findChildViewById(rootView, R.id.content_privacy);
        if (contentView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.content_privacy)));
        }
        // missingId always holds the ID about to be searched, so the final throw reports the first
        // missing view. For example, if button23, textView2 and textView3 exist but textView5 does
        // not, the message names textView5.
        int missingId = R.id.button23;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(contentView, R.id.button23);
        if (materialButton != null) {
            missingId = R.id.textView2;
            // textView2 is required to exist but is not bound.
            if (((TextView) ViewBindings.findChildViewById(contentView, R.id.textView2)) != null) {
                missingId = R.id.textView3;
                TextView textView = (TextView) ViewBindings.findChildViewById(contentView, R.id.textView3);
                if (textView != null) {
                    missingId = R.id.textView5;
                    TextView secondTextView = (TextView) ViewBindings.findChildViewById(contentView, R.id.textView5);
                    if (secondTextView != null) {
                        ScrollView scrollView = (ScrollView) contentView;
                        // AddBwBinding ignores the 18.
                        AddBwBinding bw = new AddBwBinding(materialButton, textView, secondTextView, 18);
                        // A root of any type other than CoordinatorLayout makes this cast throw
                        // ClassCastException.
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
                        this.binding = new AddBlacklistBinding(coordinatorLayout, bw);
                        // The local coordinatorLayout is passed directly; the binding is only read
                        // afterwards, for its delegate.
                        setContentView(coordinatorLayout);
                        AddBlacklistBinding privacyBinding = this.binding;
                        if (privacyBinding == null) {
                            // binding was just set, so this path does not run; the Intrinsics call
                            // throws before throw null.
                            Intrinsics.throwUninitializedPropertyAccessException("a");
                            throw null;
                        }
                        this.bwBinding = (AddBwBinding) privacyBinding.delegate;
                        // Found after setContentView, once help_privacy is part of the activity's
                        // hierarchy.
                        View insetsView = findViewById(R.id.help_privacy);
                        InsetsPaddingListener insetsPaddingListener = new InsetsPaddingListener(5);
                        ViewCompat.setOnApplyWindowInsetsListener(insetsView, insetsPaddingListener);
                        // The action bar may be null under a theme without one, so the up arrow is
                        // enabled only when it exists.
                        ActionBar actionBar = getSupportActionBar();
                        if (actionBar != null) {
                            actionBar.setDisplayHomeAsUpEnabled(true);
                        }
                        // Indexes 0, 1 and 2 go to editTextName, editTextPhone and addButton
                        // respectively.
                        AddBwBinding currentBw = this.bwBinding;
                        if (currentBw == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                        ((TextView) currentBw.editTextName).setOnClickListener(new HelpPrivacyClickListener(this, 0));
                        AddBwBinding currentBw2 = this.bwBinding;
                        if (currentBw2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                        ((TextView) currentBw2.editTextPhone).setOnClickListener(new HelpPrivacyClickListener(this, 1));
                        AddBwBinding currentBw3 = this.bwBinding;
                        if (currentBw3 != null) {
                            ((MaterialButton) currentBw3.addButton).setOnClickListener(new HelpPrivacyClickListener(this, 2));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                    }
                }
            }
        }
        // Reached only when one of the four child lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingId)));
    }
}
