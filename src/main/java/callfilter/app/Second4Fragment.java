/*
 * Shows a screen inflated from fragment_second4 whose button follows the navigation-graph action
 * back to the first fragment.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

public final class Second4Fragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_second4, container, false);
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        ((Button) view.findViewById(R.id.button_second)).setOnClickListener(v ->

                NavHostFragment.findNavController(this).navigate(R.id.action_SecondFragment_to_FirstFragment)

        );

    }

}
