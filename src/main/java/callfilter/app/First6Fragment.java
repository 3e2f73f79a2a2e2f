/*
 * Fragment that inflates fragment_first6, requires button_first and textview_first to exist, keeps
 * the root and the button in binding, and wires the button in onViewCreated. The binding exists
 * only between onCreateView and onDestroyView.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.listeners.ScreenClickListener;

import androidx.viewbinding.ViewBindings;

import callfilter.app.databinding.FragmentSecond5Binding;

import kotlin.jvm.internal.Intrinsics;

public final class First6Fragment extends Fragment {
    /**
     * Non-null only while the view exists; it is cleared in onDestroyView.
     */
    public FragmentSecond5Binding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(callfilter.app.R.layout.fragment_first6, container, false);
        // missingId starts at button_first and changes to textview_first only once the button has
        // been found, so the exception names whichever view is missing first.
        int missingId = callfilter.app.R.id.button_first;
        Button button = (Button) ViewBindings.findChildViewById(inflate, callfilter.app.R.id.button_first);
        if (button != null) {
            if (((TextView) ViewBindings.findChildViewById(inflate, callfilter.app.R.id.textview_first)) != null) {
                // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
                ConstraintLayout layout = (ConstraintLayout) inflate;
                this.binding = new FragmentSecond5Binding(layout, button);
                return layout;
            }
            missingId = callfilter.app.R.id.textview_first;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the destroyed view tree be garbage-collected while the
        // fragment instance lives on, for example on the back stack.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        FragmentSecond5Binding fragmentSecond5Binding = this.binding;
        // onViewCreated runs after onCreateView and before onDestroyView, so the binding is
        // expected to be set at this point. This check fails fast if it is not.
        Intrinsics.checkNotNull(fragmentSecond5Binding);
        // The click listener receives this fragment together with the integer 6.
        fragmentSecond5Binding.buttonSecond.setOnClickListener(new ScreenClickListener(6, this));
    }
}
