/*
 * Shows a screen through a generated view binding and returns to the first fragment when its
 * button is clicked; the binding is created in onCreateView, used in onViewCreated and released in
 * onDestroyView.
 */
package callfilter.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import callfilter.app.databinding.FragmentSecond5Binding;

public final class Second5Fragment extends Fragment {

    // This property is only valid between onCreateView and
    // onDestroyView.
    public FragmentSecond5Binding binding;



    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentSecond5Binding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // onViewCreated runs after onCreateView, so binding is already set here.
        binding.buttonSecond.setOnClickListener(v ->

                NavHostFragment.findNavController(this).navigate(R.id.action_SecondFragment_to_FirstFragment)

        );

    }



    @Override
    public final void onDestroyView() {

        super.onDestroyView();

        // Cleared after super so the fragment keeps no reference to views that have been
        // destroyed.
        binding = null;

    }

}
