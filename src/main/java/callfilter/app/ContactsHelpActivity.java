/*
 * Shows a scrolling help screen with one button, and closes itself once a permission request with
 * code 41 comes back granted. onCreate applies the saved theme, inflates the layout and checks
 * that the button and three text views exist. It stores the scroll view and the button in binding,
 * then wires the insets and the button listener. Up in the action bar also closes the screen.
 */
package callfilter.app;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import androidx.activity.EdgeToEdge;

import bindings.ViewContentBinding;

import androidx.viewbinding.ViewBindings;

import app.listeners.InsetsPaddingListener;
import app.listeners.ScreenClickListener;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;

public final class ContactsHelpActivity extends AppCompatActivity {
    /**
     * Holds the ScrollView root, passed twice as both root and content, along with the button; it
     * is set once in onCreate.
     */
    public ViewContentBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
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
        View rootView = getLayoutInflater().inflate(R.layout.activity_contacts_help, null, false);
        // missingId follows each lookup so that the exception names the first view not found. The
        // three text views are only checked and are not stored.
        int missingId = R.id.button49;
        Button button = (Button) ViewBindings.findChildViewById(rootView, R.id.button49);
        if (button != null) {
            // The root must be a ScrollView; any other root type throws a ClassCastException here.
            ScrollView scrollView = (ScrollView) rootView;
            missingId = R.id.textView47;
            if (((TextView) ViewBindings.findChildViewById(rootView, R.id.textView47)) != null) {
                missingId = R.id.textView48;
                if (((TextView) ViewBindings.findChildViewById(rootView, R.id.textView48)) != null) {
                    missingId = R.id.textView49;
                    if (((TextView) ViewBindings.findChildViewById(rootView, R.id.textView49)) != null) {
                        this.binding = new ViewContentBinding(scrollView, button, scrollView);
                        setContentView(scrollView);
                        ViewContentBinding helpBinding = this.binding;
                        if (helpBinding != null) {
                            // Insets are applied to the scroll view read back from the binding,
                            // which is the same view as the root.
                            ViewCompat.setOnApplyWindowInsetsListener((ScrollView) helpBinding.content, new InsetsPaddingListener(29));
                            ActionBar actionBar = getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setDisplayHomeAsUpEnabled(true);
                            }
                            ViewContentBinding helpBinding2 = this.binding;
                            // The button's listener receives this activity together with the
                            // integer 4.
                            if (helpBinding2 != null) {
                                ((Button) helpBinding2.view).setOnClickListener(new ScreenClickListener(4, this));
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes get only the superclass call. An empty result array, as when the
        // request is interrupted, gives null and keeps the screen open.
        if (requestCode == 41) {
            Integer valueOf = grantResults.length == 0 ? null : Integer.valueOf(grantResults[0]);
            // Only the first permission's result is looked at.
            if (valueOf != null && valueOf.intValue() == PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }
}
