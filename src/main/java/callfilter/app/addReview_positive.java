/*
 * Shows a themed screen of five buttons and hands the chosen category on to addReview_final.
 * onCreate reads "theme_key" from the saved preferences, inflates activity_add_review_positive,
 * and checks that all five buttons exist inside content_positive before it calls setContentView.
 * If any button is missing, it throws a NullPointerException naming the first missing id. Each
 * button gets a ReviewClickListener with this activity and a fixed index from 0 to 4.
 * openFinalReview starts addReview_final with a category, the phone number this activity was
 * started with, and the type "5".
 */
package callfilter.app;

import android.content.Intent;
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

import databinding.ActivityAddReviewPositiveBinding;

import androidx.activity.EdgeToEdge;

import app.listeners.InsetsPaddingListener;
import listeners.ReviewClickListener;

import androidx.viewbinding.ViewBindings;

import androidx.core.view.ViewCompat;

public final class addReview_positive extends AppCompatActivity {
    public AddBlacklistBinding bindingHolder;
    public ActivityAddReviewPositiveBinding viewBinding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This starting value is never used, because every branch below assigns themeRes again.
        int themeRes = R.style.Theme_CallFilter;

        // Both an absent "theme_key" and a null result end up as "default", so the equals calls
        // below are safe from null.
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        String themeKey = prefs.getString("theme_key", "default");
        if (themeKey == null) {
            themeKey = "default";
        }

        // A key other than "blue_grey" or "pixel_like" selects the base Theme_CallFilter.
        if (themeKey.equals("blue_grey")) {
            themeRes = R.style.Theme_CallFilter_BlueGrey;

        } else if (themeKey.equals("pixel_like")) {
            themeRes = R.style.Theme_CallFilter_PixelLike;

        } else {
            themeRes = R.style.Theme_CallFilter;
        }

        // setTheme runs before super.onCreate and before inflation so the inflated views use the
        // chosen theme.
        this.setTheme(themeRes);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // The layout root must be a CoordinatorLayout, or this cast throws ClassCastException.
        View root = getLayoutInflater().inflate(R.layout.activity_add_review_positive, null, false);
        CoordinatorLayout rootLayout = (CoordinatorLayout) root;
        // Every button lookup below searches inside this container, so it is checked first.
        View content = ViewBindings.findChildViewById(root, R.id.content_positive);
        if (content == null) {
            String message = "Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.content_positive));
            throw new NullPointerException(message);
        }
        // Tracks the id of the view being looked up, for the error message
        int missingId = R.id.button10;
        // The lookup order is button10, 11, 12, 13, then 9. missingId is advanced before each
        // lookup, so if button12 is null the message names R.id.button12.
        MaterialButton button10 = (MaterialButton) ViewBindings.findChildViewById(content, R.id.button10);
        if (button10 != null) {
            missingId = R.id.button11;
            MaterialButton button11 = (MaterialButton) ViewBindings.findChildViewById(content, R.id.button11);
            if (button11 != null) {
                missingId = R.id.button12;
                MaterialButton button12 = (MaterialButton) ViewBindings.findChildViewById(content, R.id.button12);
                if (button12 != null) {
                    missingId = R.id.button13;
                    MaterialButton button13 = (MaterialButton) ViewBindings.findChildViewById(content, R.id.button13);
                    if (button13 != null) {
                        missingId = R.id.button9;
                        MaterialButton button9 = (MaterialButton) ViewBindings.findChildViewById(content, R.id.button9);
                        if (button9 != null) {
                            ConstraintLayout contentLayout = (ConstraintLayout) content;
                            // The binding takes the buttons in lookup order, with button9 last.
                            ActivityAddReviewPositiveBinding contentBinding =
                                    new ActivityAddReviewPositiveBinding(button10, button11, button12, button13, button9);
                            bindingHolder = new AddBlacklistBinding(rootLayout, contentBinding);
                            setContentView(rootLayout);
                            // viewBinding is the contentBinding built above, read back through the
                            // holder's delegate.
                            viewBinding = (ActivityAddReviewPositiveBinding) bindingHolder.delegate;
                            // Window insets for the add_positive view are handled by this
                            // InsetsPaddingListener instead of the view's default handling.
                            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.add_positive), new InsetsPaddingListener(20));
                            ActionBar actionBar = getSupportActionBar();
                            // The up arrow is enabled only when the theme provides an action bar.
                            if (actionBar != null) {
                                actionBar.setDisplayHomeAsUpEnabled(true);
                            }
                            ActivityAddReviewPositiveBinding binding = viewBinding;
                            int index = 0;

                            // button9 gets index 0 and button10 through button13 get 1 through 4.
                            // The index therefore does not follow the numbers in the ids.
                            binding.button9.setOnClickListener(new ReviewClickListener(this, index));
                            binding.button10.setOnClickListener(new ReviewClickListener(this, 1));
                            binding.button11.setOnClickListener(new ReviewClickListener(this, 2));
                            binding.button12.setOnClickListener(new ReviewClickListener(this, 3));
                            binding.button13.setOnClickListener(new ReviewClickListener(this, 4));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only after a nested lookup failed; content cannot be null here because its null
        // case already threw.
        String message = "Missing required view with ID: ".concat(content.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * category is sent as a String extra, so 3 becomes "3", and the receiver must read it with
     * getStringExtra. phone is copied from this activity's own intent and is null if that intent
     * had no "phone" extra.
     */
    public final void openFinalReview(final int category) {
        // Get phone number from intent
        String phone = getIntent().getStringExtra("phone");
        // Prepare intent
        Intent intent = new Intent(this, addReview_final.class);
        intent.putExtra("category", String.valueOf(category));
        intent.putExtra("phone", phone);
        // Every launch from this screen sets type to the string "5".
        intent.putExtra("type", "5");
        startActivity(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        // The up arrow finishes this activity, and the item still goes to super, whose result is
        // returned.
        if (itemId == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(menuItem);
    }
}
