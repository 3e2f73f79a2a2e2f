/*
 * Binds activity_country by looking up four views under the given root, stopping at the first one
 * missing.
 */
package country;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import callfilter.app.R;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/** View binding of activity_country. */
public final class CountryBinding {
    public final View root;
    public final MaterialAutoCompleteTextView themeDropdown;
    public final TextView simCountry;
    public final TextView networkCountry;
    public final EditText editText;

    private CountryBinding(View root, MaterialAutoCompleteTextView themeDropdown, TextView simCountry, TextView networkCountry, EditText editText) {
        this.root = root;
        this.themeDropdown = themeDropdown;
        this.simCountry = simCountry;
        this.networkCountry = networkCountry;
        this.editText = editText;
    }

    /**
     * id always holds the id being looked up, so when a break leaves the labeled block the
     * exception names exactly the missing view: with simCountry absent, id is R.id.simCountry,
     * themeDropdown having already been found.
     */
    public static CountryBinding bind(View rootView) {
        int id = R.id.themeDropdown;
        missingId: {
            MaterialAutoCompleteTextView themeDropdown = ViewBindings.findChildViewById(rootView, id);
            if (themeDropdown == null) break missingId;
            id = R.id.simCountry;
            TextView simCountry = ViewBindings.findChildViewById(rootView, id);
            if (simCountry == null) break missingId;
            id = R.id.networkCountry;
            TextView networkCountry = ViewBindings.findChildViewById(rootView, id);
            if (networkCountry == null) break missingId;
            id = R.id.editText;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) break missingId;
            // Reached only when all four views were found; the root itself is stored as given,
            // unchecked.
            return new CountryBinding(rootView, themeDropdown, simCountry, networkCountry, editText);
        }
        // getResourceName gives the full name, so the message ends with id/ and the missing view's
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
