/*
 * Builds a review step screen: it picks one of three themes from the saved "theme_key" preference
 * and inflates activity_add_review_final. It then binds a button, a text field and a switch into
 * an AddBwBinding, which an AddBlacklistBinding wraps. onCreate must find every required child
 * view before it calls setContentView; if a lookup returns null, it throws a NullPointerException
 * naming the missing id and no partial screen is shown. Once bound, the text field takes focus and
 * the button gets a ScreenClickListener holding this activity. The up arrow closes the activity
 * through onOptionsItemSelected.
 */
package callfilter.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import serial.AddBlacklistBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import androidx.activity.EdgeToEdge;

import forms.AddBwBinding;

import app.listeners.InsetsPaddingListener;
import app.listeners.ScreenClickListener;

import androidx.viewbinding.ViewBindings;

import androidx.core.view.ViewCompat;

public final class addReview_final extends AppCompatActivity {
    public AddBlacklistBinding bindingHolder;
    public AddBwBinding viewBinding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This starting value is never used, because every branch below assigns themeRes again.
        int themeRes = R.style.Theme_CallFilter;

        // Reads from the private "app_prefs" file. An absent "theme_key" gives "default", and the
        // null check turns a null result into "default" too, so the equals calls below never see
        // null.
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        String themeKey = prefs.getString("theme_key", "default");
        if (themeKey == null) {
            themeKey = "default";
        }

        // Only "blue_grey" and "pixel_like" pick their own themes; any other key, such as
        // "default" or "dark", gets the base Theme_CallFilter.
        if (themeKey.equals("blue_grey")) {
            themeRes = R.style.Theme_CallFilter_BlueGrey;

        } else if (themeKey.equals("pixel_like")) {
            themeRes = R.style.Theme_CallFilter_PixelLike;

        } else {
            themeRes = R.style.Theme_CallFilter;
        }

        // The theme is set before super.onCreate and before inflation so the inflated views get
        // its attributes.
        this.setTheme(themeRes);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // Inflated with no parent and then cast, so a root that is not a CoordinatorLayout throws
        // ClassCastException here.
        View root = getLayoutInflater().inflate(R.layout.activity_add_review_final, null, false);
        CoordinatorLayout rootLayout = (CoordinatorLayout) root;
        // The content container is looked up first because every later lookup searches inside it.
        View content = ViewBindings.findChildViewById(root, R.id.content_final);
        if (content == null) {
            String message = "Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.content_final));
            throw new NullPointerException(message);
        }
        // Tracks the id of the view being looked up, for the error message
        int missingId = R.id.button8;
        // Each nested step sets missingId before its lookup, so a failure leaves the nest with the
        // id that was not found. For example, if button8 and editText exist but switchIsHuman is
        // null, the message names R.id.switchIsHuman.
        MaterialButton button8 = (MaterialButton) ViewBindings.findChildViewById(content, R.id.button8);
        if (button8 != null) {
            missingId = R.id.editText;
            EditText editText = (EditText) ViewBindings.findChildViewById(content, R.id.editText);
            if (editText != null) {
                missingId = R.id.switchIsHuman;
                SwitchMaterial switchIsHuman = (SwitchMaterial) ViewBindings.findChildViewById(content, R.id.switchIsHuman);
                if (switchIsHuman != null) {
                    missingId = R.id.textInputLayout2;
                    // textInputLayout2 is only checked for presence and is not passed into the
                    // binding.
                    if ((TextInputLayout) ViewBindings.findChildViewById(content, R.id.textInputLayout2) != null) {
                        ConstraintLayout contentLayout = (ConstraintLayout) content;
                        AddBwBinding contentBinding = new AddBwBinding(button8, editText, switchIsHuman, 16);
                        bindingHolder = new AddBlacklistBinding(rootLayout, contentBinding);
                        setContentView(rootLayout);
                        // viewBinding is the contentBinding built above, read back through the
                        // holder's delegate.
                        viewBinding = (AddBwBinding) bindingHolder.delegate;
                        // With EdgeToEdge enabled, window insets for the add_final view go to this
                        // InsetsPaddingListener instead of the view's default handling.
                        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.add_final), new InsetsPaddingListener(18));
                        ActionBar actionBar = getSupportActionBar();
                        // getSupportActionBar is null when the theme has no action bar, so the up
                        // arrow is enabled only when one exists.
                        if (actionBar != null) {
                            actionBar.setDisplayHomeAsUpEnabled(true);
                        }
                        // The name field takes focus first, and the add button gets a
                        // ScreenClickListener that holds this activity.
                        AddBwBinding binding = viewBinding;
                        ((EditText) binding.editTextName).requestFocus();
                        ((MaterialButton) binding.addButton).setOnClickListener(new ScreenClickListener(13, this));
                        return;
                    }
                }
            }
        }
        // Reached only when a nested lookup failed; content is non-null here because its null case
        // already threw.
        String message = "Missing required view with ID: ".concat(content.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        // android.R.id.home is the up arrow enabled in onCreate. It finishes this activity, and
        // the item is still passed to super, whose result is returned.
        if (itemId == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(menuItem);
    }
}
