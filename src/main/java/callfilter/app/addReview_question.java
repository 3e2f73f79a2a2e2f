/*
 * Shows a themed screen with two buttons. onCreate reads "theme_key" from the saved preferences,
 * inflates activity_add_review_question, and requires content_question with button14 and button15
 * inside it before it calls setContentView. If any of these is absent, it throws a
 * NullPointerException naming the missing id. The buttons are held in a RootContentBinding,
 * reached through an AddBlacklistBinding, and each gets a QuestionClickListener with this activity
 * and index 0 or 1. The action bar's up arrow closes the activity.
 */
package callfilter.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import serial.AddBlacklistBinding;

import com.google.android.material.button.MaterialButton;

import bindings.RootContentBinding;

import androidx.activity.EdgeToEdge;

import app.listeners.InsetsPaddingListener;
import listeners.QuestionClickListener;

import androidx.viewbinding.ViewBindings;

import androidx.core.view.ViewCompat;

public final class addReview_question extends AppCompatActivity {
    public AddBlacklistBinding bindingHolder;
    public RootContentBinding viewBinding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int themeRes = R.style.Theme_CallFilter;

        // An absent "theme_key" or a null result falls back to "default".
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        String themeKey = prefs.getString("theme_key", "default");
        if (themeKey == null) {
            themeKey = "default";
        }

        // Any key other than "blue_grey" or "pixel_like" selects the base Theme_CallFilter.
        if (themeKey.equals("blue_grey")) {
            themeRes = R.style.Theme_CallFilter_BlueGrey;

        } else if (themeKey.equals("pixel_like")) {
            themeRes = R.style.Theme_CallFilter_PixelLike;

        } else {
            themeRes = R.style.Theme_CallFilter;
        }

        // The theme must be set before super.onCreate and inflation for the inflated views to pick
        // it up.
        this.setTheme(themeRes);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // The layout root is cast to CoordinatorLayout, so a different root type throws
        // ClassCastException.
        View root = getLayoutInflater().inflate(R.layout.activity_add_review_question, null, false);
        CoordinatorLayout rootLayout = (CoordinatorLayout) root;
        View content = ViewBindings.findChildViewById(root, R.id.content_question);
        if (content == null) {
            String message = "Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.content_question));
            throw new NullPointerException(message);
        }
        // Tracks the id of the view being looked up, for the error message
        int missingId = R.id.button14;
        // If button14 is present but button15 is null, missingId is R.id.button15 when the throw
        // below runs.
        MaterialButton button14 = (MaterialButton) ViewBindings.findChildViewById(content, R.id.button14);
        if (button14 != null) {
            missingId = R.id.button15;
            MaterialButton button15 = (MaterialButton) ViewBindings.findChildViewById(content, R.id.button15);
            if (button15 != null) {
                ConstraintLayout contentLayout = (ConstraintLayout) content;
                // RootContentBinding ignores the middle argument 5.
                RootContentBinding contentBinding = new RootContentBinding(button14, 5, button15);
                bindingHolder = new AddBlacklistBinding(rootLayout, contentBinding);
                setContentView(rootLayout);
                // viewBinding is the contentBinding built above, read back through the holder's
                // delegate.
                viewBinding = (RootContentBinding) bindingHolder.delegate;
                // Window insets for the add_question view go to this InsetsPaddingListener instead
                // of the view's default handling.
                ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.add_question), new InsetsPaddingListener(21));
                ActionBar actionBar = getSupportActionBar();
                // The up arrow is enabled only if the theme supplies an action bar.
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
                // Both binding fields are cast to MaterialButton, and each gets its own
                // QuestionClickListener: index 0 for root and 1 for content.
                RootContentBinding binding = viewBinding;
                int index = 0;

                ((MaterialButton) binding.root).setOnClickListener(new QuestionClickListener(this, index));
                ((MaterialButton) binding.content).setOnClickListener(new QuestionClickListener(this, 1));
                return;
            }
        }
        // Reached only when a button lookup failed; content is non-null here because its null case
        // already threw.
        String message = "Missing required view with ID: ".concat(content.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        // The up arrow finishes this activity, and the item is still passed to super, whose result
        // is returned.
        if (itemId == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(menuItem);
    }
}
