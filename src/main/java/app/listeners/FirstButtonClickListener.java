package app.listeners;

import android.view.View;

import androidx.navigation.Navigation;

import callfilter.app.R;

/** FirstFragment's button: goes to the second fragment through the navigation graph. */
public final class FirstButtonClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The view must sit inside a navigation host, or findNavController throws
        // IllegalStateException.
        Navigation.findNavController(view).navigate(R.id.action_FirstFragment_to_SecondFragment);
    }
}
