/*
 * Inflates the fragment_first7 layout without attaching it to the container and returns it as a
 * NestedScrollView. The destroy and view-created hooks add nothing beyond the superclass call and
 * the non-null view check.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class First7Fragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = layoutInflater.inflate(R.layout.fragment_first7, viewGroup, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // If the layout's root is any other type, this cast throws ClassCastException.
        return (NestedScrollView) view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
