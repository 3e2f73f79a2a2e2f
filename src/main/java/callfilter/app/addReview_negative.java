/*
 * Negative-review category screen: it applies the saved theme, lays out
 * activity_add_review_negative edge to edge, wraps its five buttons in the shared binding class
 * and gives each a ReviewClickListener holding this activity and a category number.
 * openFinalReview forwards the phone extra this screen was started with, and the action bar's up
 * arrow closes the screen.
 */
package callfilter.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.listeners.InsetsPaddingListener;

import databinding.ActivityAddReviewPositiveBinding;

import listeners.ReviewClickListener;

/**
 * Category picker for a negative review, the twin of addReview_positive: each of five buttons leads to
 * addReview_final with its own category number and the type "1".
 */
public final class addReview_negative extends AppCompatActivity {
    public ActivityAddReviewPositiveBinding viewBinding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is read and set before super.onCreate so the views made later use it; any
        // stored value other than the two named keys, or none at all, gives the default theme.
        String themeKey = getSharedPreferences("app_prefs", MODE_PRIVATE).getString("theme_key", "default");
        if ("blue_grey".equals(themeKey)) {
            setTheme(R.style.Theme_CallFilter_BlueGrey);
        } else if ("pixel_like".equals(themeKey)) {
            setTheme(R.style.Theme_CallFilter_PixelLike);
        } else {
            setTheme(R.style.Theme_CallFilter);
        }
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_add_review_negative);
        // The binding class only holds views, so this screen passes its own ids in the
        // constructor's order, button10 to button13 then button9; nothing checks for null, so each
        // id must exist in this layout.
        viewBinding = new ActivityAddReviewPositiveBinding(findViewById(R.id.button10), findViewById(R.id.button11),
                findViewById(R.id.button12), findViewById(R.id.button13), findViewById(R.id.button9));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.add_negative), new InsetsPaddingListener(19));
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme has no action bar; the up arrow shown here
        // reaches onOptionsItemSelected as android.R.id.home.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Category numbers: button9 is 0, button10 to button13 are 1 to 4, as on the positive screen.
        viewBinding.button9.setOnClickListener(new ReviewClickListener(this, 0));
        viewBinding.button10.setOnClickListener(new ReviewClickListener(this, 1));
        viewBinding.button11.setOnClickListener(new ReviewClickListener(this, 2));
        viewBinding.button12.setOnClickListener(new ReviewClickListener(this, 3));
        viewBinding.button13.setOnClickListener(new ReviewClickListener(this, 4));
    }

    /** Opens addReview_final with the incoming phone, the category and the negative type "1". */
    public final void openFinalReview(final int category) {
        // All extras are strings: button12, for instance, sends category "3"; phone is null when
        // the starting intent had none.
        Intent intent = new Intent(this, addReview_final.class);
        intent.putExtra("category", String.valueOf(category));
        intent.putExtra("phone", getIntent().getStringExtra("phone"));
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(menuItem);
    }
}
