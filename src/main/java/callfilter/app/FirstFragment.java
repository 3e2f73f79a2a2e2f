/*
 * Inflates the fragment_first layout without attaching it to its container. Once the view exists,
 * it gives the button_first button a FirstButtonClickListener.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.listeners.FirstButtonClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class FirstFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_first, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // If button_first is absent, the listener call throws NullPointerException; if the view is
        // not a Button, the cast throws ClassCastException.
        Intrinsics.checkNotNullParameter(view, "view");
        ((Button) view.findViewById(R.id.button_first)).setOnClickListener(new FirstButtonClickListener());
    }
}
