/*
 * Builds a themed help screen. It reads the theme from saved preferences, inflates
 * activity_help_default_app10 by hand and checks that content_app10 and three of its children
 * exist. Two of those children are wrapped in a ContentBinding inside a ViewContentBinding. The
 * outer binding supplies the root for setContentView, and its content gives the text view and
 * button their click listeners. Any missing view stops creation with a NullPointerException that
 * names the resource.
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

import app.listeners.InsetsPaddingListener;
import app.listeners.HelpDefaultApp10ClickListener;

import bindings.ContentBinding;
import bindings.ViewContentBinding;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;

public final class HelpDefaultApp10 extends AppCompatActivity {
    public ViewContentBinding binding;
    /**
     * Inner binding over button24 and textView7, read back from binding's content; both click
     * listeners are attached through it.
     */
    public ContentBinding contentBinding;

    @Override
    public final void onCreate(Bundle bundle) {
        // Mode 0 opens the private app_prefs file; a missing theme_key yields "default".
        String theme = getSharedPreferences("app_prefs", 0).getString("theme_key", "default");
        if (theme == null) {
            theme = "default";
        }
        // Only blue_grey and pixel_like pick their own styles; every other value falls through to
        // Theme_CallFilter.
        if (theme.equals("blue_grey")) {
            setTheme(R.style.Theme_CallFilter_BlueGrey);
        } else if (theme.equals("pixel_like")) {
            setTheme(R.style.Theme_CallFilter_PixelLike);
        } else {
            setTheme(R.style.Theme_CallFilter);
        }
        // setTheme runs before super.onCreate and before any inflation, so the chosen style
        // applies to every view built below.
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        // Inflating with a null parent returns the layout's own root, which must be a
        // CoordinatorLayout or the cast throws.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getLayoutInflater().inflate(R.layout.activity_help_default_app10, null, false);
        View contentView = ViewBindings.findChildViewById(coordinatorLayout, R.id.content_app10);
        if (contentView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(coordinatorLayout.getResources().getResourceName(R.id.content_app10)));
        }
        // missingId is set to each ID just before its lookup, so the final throw names the first
        // view that was not found. For example, if button24 is found but textView6 is not,
        // missingId is left at textView6.
        int missingId = R.id.button24;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(contentView, R.id.button24);
        if (materialButton != null) {
            missingId = R.id.textView6;
            // textView6 is only checked for presence and is not kept.
            if (((TextView) ViewBindings.findChildViewById(contentView, R.id.textView6)) != null) {
                missingId = R.id.textView7;
                TextView textView = (TextView) ViewBindings.findChildViewById(contentView, R.id.textView7);
                if (textView != null) {
                    ScrollView scrollView = (ScrollView) contentView;
                    ContentBinding content = new ContentBinding(materialButton, textView);
                    this.binding = new ViewContentBinding(coordinatorLayout, content, 29, false);
                    Intrinsics.checkNotNullExpressionValue(coordinatorLayout, "getRoot(...)");
                    ViewContentBinding activityBinding = this.binding;
                    if (activityBinding == null) {
                        // binding was assigned just above, so this branch does not run in
                        // practice; the Intrinsics call throws
                        // UninitializedPropertyAccessException before throw null is reached.
                        Intrinsics.throwUninitializedPropertyAccessException("a");
                        throw null;
                    }
                    setContentView((CoordinatorLayout) activityBinding.view);
                    ViewContentBinding activityBinding2 = this.binding;
                    if (activityBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("a");
                        throw null;
                    }
                    this.contentBinding = (ContentBinding) activityBinding2.content;
                    View insetsView = findViewById(R.id.app10);
                    InsetsPaddingListener insetsPaddingListener = new InsetsPaddingListener(3);
                    ViewCompat.setOnApplyWindowInsetsListener(insetsView, insetsPaddingListener);
                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }
                    ContentBinding currentContent = this.contentBinding;
                    if (currentContent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    // Both views get the same listener class built with this activity: index 0 for
                    // textView7 and index 1 for button24.
                    currentContent.textView.setOnClickListener(new HelpDefaultApp10ClickListener(this, 0));
                    ContentBinding currentContent2 = this.contentBinding;
                    if (currentContent2 != null) {
                        currentContent2.button.setOnClickListener(new HelpDefaultApp10ClickListener(this, 1));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                }
            }
        }
        // Reached only when one of the three child lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingId)));
    }
}
