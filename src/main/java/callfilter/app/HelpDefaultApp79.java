/*
 * Builds a themed help screen from activity_help_default_app79. It applies the theme saved in
 * app_prefs, then checks that content_79 holds button25, textView8 and textView9. The button and
 * textView9 go into a ContentBinding, which is wrapped with the root in a RootContentBinding. The
 * root becomes the content view, and the inner binding's text view and button receive
 * HelpDefaultApp79ClickListener instances with indexes 0 and 1. Any view that cannot be found
 * aborts onCreate with a NullPointerException naming its resource.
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
import app.listeners.HelpDefaultApp79ClickListener;

import bindings.RootContentBinding;
import bindings.ContentBinding;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;

public final class HelpDefaultApp79 extends AppCompatActivity {
    /**
     * Outer binding holding the CoordinatorLayout root and the content binding; assigned only
     * after every lookup succeeds.
     */
    public RootContentBinding binding;
    /**
     * Inner binding over button25 and textView9, copied out of binding's content field.
     */
    public ContentBinding contentBinding;

    @Override
    public final void onCreate(Bundle bundle) {
        // A missing theme_key gives "default", and a null result is also mapped to "default".
        String theme = getSharedPreferences("app_prefs", 0).getString("theme_key", "default");
        if (theme == null) {
            theme = "default";
        }
        // Any value other than blue_grey or pixel_like, including unknown strings, selects
        // Theme_CallFilter.
        if (theme.equals("blue_grey")) {
            setTheme(R.style.Theme_CallFilter_BlueGrey);
        } else if (theme.equals("pixel_like")) {
            setTheme(R.style.Theme_CallFilter_PixelLike);
        } else {
            setTheme(R.style.Theme_CallFilter);
        }
        // The theme must be set before super.onCreate and inflation for it to reach the views
        // created here.
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        // With no parent, inflate returns the layout root itself; a root that is not a
        // CoordinatorLayout makes this cast throw.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getLayoutInflater().inflate(R.layout.activity_help_default_app79, null, false);
        View contentView = ViewBindings.findChildViewById(coordinatorLayout, R.id.content_79);
        if (contentView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(coordinatorLayout.getResources().getResourceName(R.id.content_79)));
        }
        // Each step stores the next ID before looking it up, so the throw after the nested checks
        // reports the first view that was not found. For example, if button25 and textView8 are
        // present but textView9 is absent, the message names textView9.
        int missingId = R.id.button25;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(contentView, R.id.button25);
        if (materialButton != null) {
            missingId = R.id.textView8;
            // textView8 must exist, but it is not stored anywhere.
            if (((TextView) ViewBindings.findChildViewById(contentView, R.id.textView8)) != null) {
                missingId = R.id.textView9;
                TextView textView = (TextView) ViewBindings.findChildViewById(contentView, R.id.textView9);
                if (textView != null) {
                    ScrollView scrollView = (ScrollView) contentView;
                    ContentBinding content = new ContentBinding(materialButton, textView);
                    // The binding ignores this 0, like the 2 from PassiveModeActivity with the
                    // same binding class.
                    this.binding = new RootContentBinding(coordinatorLayout, 0, content);
                    Intrinsics.checkNotNullExpressionValue(coordinatorLayout, "getRoot(...)");
                    RootContentBinding activityBinding = this.binding;
                    if (activityBinding == null) {
                        // Not reachable right after the assignment above; the Intrinsics call
                        // itself throws, so throw null never runs.
                        Intrinsics.throwUninitializedPropertyAccessException("a");
                        throw null;
                    }
                    setContentView((CoordinatorLayout) activityBinding.root);
                    RootContentBinding activityBinding2 = this.binding;
                    if (activityBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("a");
                        throw null;
                    }
                    this.contentBinding = (ContentBinding) activityBinding2.content;
                    // The app79 view can only be found after setContentView has installed the
                    // hierarchy.
                    View insetsView = findViewById(R.id.app79);
                    InsetsPaddingListener insetsPaddingListener = new InsetsPaddingListener(4);
                    ViewCompat.setOnApplyWindowInsetsListener(insetsView, insetsPaddingListener);
                    // getSupportActionBar returns null when the theme provides no action bar, so
                    // the up arrow is only enabled when one exists.
                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                    }
                    ContentBinding currentContent = this.contentBinding;
                    if (currentContent == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    // textView9 gets index 0 and button25 gets index 1.
                    currentContent.textView.setOnClickListener(new HelpDefaultApp79ClickListener(this, 0));
                    ContentBinding currentContent2 = this.contentBinding;
                    if (currentContent2 != null) {
                        currentContent2.button.setOnClickListener(new HelpDefaultApp79ClickListener(this, 1));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                }
            }
        }
        // Reached only if one of the three nested lookups failed.
        throw new NullPointerException("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingId)));
    }
}
