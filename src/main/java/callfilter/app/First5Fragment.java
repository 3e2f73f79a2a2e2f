package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.y_2;

import com.google.android.material.datepicker.r_2;

import y8.e_2;

/**
 * Inflates its layout and wires the one button in K, once the view exists.
 */
public final class First5Fragment extends y_2 {
    @Override
    public final View A(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        e_2.e("inflater", inflater);
        View inflate = inflater.inflate(callfilter.app.R.layout.fragment_first5, container, false);
        return inflate;
    }

    @Override
    public final void K(View view) {
        e_2.e("view", view);
        ((Button) view.findViewById(callfilter.app.R.id.button_first)).setOnClickListener(new r_2(5, this));
    }
}
