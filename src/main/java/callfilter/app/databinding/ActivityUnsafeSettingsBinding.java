/*
 * Inflates activity_unsafe_settings unattached, finds the included content_unsafe view and binds
 * it through ContentUnsafeSettingsBinding; getRoot gives the CoordinatorLayout for setContentView.
 */
package callfilter.app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import callfilter.app.R;

/** View binding of activity_unsafe_settings, which includes content_unsafe_settings. */
public final class ActivityUnsafeSettingsBinding {
    private final CoordinatorLayout rootView;
    public final ContentUnsafeSettingsBinding contentUnsafe;

    private ActivityUnsafeSettingsBinding(CoordinatorLayout rootView, ContentUnsafeSettingsBinding contentUnsafe) {
        this.rootView = rootView;
        this.contentUnsafe = contentUnsafe;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivityUnsafeSettingsBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_unsafe_settings, null, false);
        // findChildViewById searches the root's descendants; a missing include fails at once,
        // naming the id's resource, rather than later on a null field.
        View content = ViewBindings.findChildViewById(root, R.id.content_unsafe);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.content_unsafe)));
        }
        return new ActivityUnsafeSettingsBinding((CoordinatorLayout) root, ContentUnsafeSettingsBinding.bind(content));
    }
}
