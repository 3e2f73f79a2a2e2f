/*
 * Inflates fragment_second5 and wraps its ConstraintLayout root and button_second.
 */
package callfilter.app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import callfilter.app.R;

/** View binding of a first/second fragment layout: its ConstraintLayout root and its one button. */
public final class FragmentSecond5Binding {
    private final ConstraintLayout rootView;
    public final Button buttonSecond;

    public FragmentSecond5Binding(ConstraintLayout rootView, Button buttonSecond) {
        this.rootView = rootView;
        this.buttonSecond = buttonSecond;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentSecond5Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout params from it, but adding is done
        // separately and only when attachToParent is true, in which case parent must not be null.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.fragment_second5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The lookup is not checked, so button_second must exist in the layout for buttonSecond to
        // be non-null.
        return new FragmentSecond5Binding(root, root.findViewById(R.id.button_second));
    }
}
