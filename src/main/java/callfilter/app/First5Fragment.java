/*
 * Fragment that shows the fragment_first5 layout and gives its button_first button a
 * ScreenClickListener carrying the integer 5 and this fragment.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.listeners.ScreenClickListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Inflates its layout and wires the one button in onViewCreated, once the view exists.
 */
public final class First5Fragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot stays false; the fragment manager attaches the returned view.
        View inflate = inflater.inflate(callfilter.app.R.layout.fragment_first5, container, false);
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // If the layout lacks button_first, the lookup after this check returns null and
        // setOnClickListener throws a NullPointerException.
        Intrinsics.checkNotNullParameter(view, "view");
        ((Button) view.findViewById(callfilter.app.R.id.button_first)).setOnClickListener(new ScreenClickListener(5, this));
    }
}
