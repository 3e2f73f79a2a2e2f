package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.y_2;

import y8.e_2;

/**
 * A fragment that only inflates its layout and wires no behaviour.
 */
public final class First2Fragment extends y_2 {
    @Override
    public final View A(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        e_2.e("inflater", inflater);
        View inflate = inflater.inflate(callfilter.app.R.layout.fragment_first2, container, false);
        return inflate;
    }

    @Override
    public final void K(View view) {
        e_2.e("view", view);
    }
}
