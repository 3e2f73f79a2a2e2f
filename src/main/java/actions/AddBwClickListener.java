/*
 * Takes the number and name from the form binding when Save is tapped and stores them with
 * BwDatabaseHelper.saveEntry. The Ref holders for the edit flag and the old number are read at
 * click time, so values the activity sets after building the listener still count. A toast
 * confirms the save before the activity finishes.
 */
package actions;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import callfilter.app.R;
import callfilter.app.ui.bwlist.addBWActivity;

import database.BwDatabaseHelper;

import forms.AddBwBinding;

import kotlin.jvm.internal.Ref;

/**
 * Save button of the add screen: stores the entry in its list, in place of the edited number in edit mode,
 * then closes the screen.
 */
public final class AddBwClickListener implements View.OnClickListener {
    public final addBWActivity activity;
    public final int type;
    public final Ref.BooleanRef isEdit;
    public final Ref.ObjectRef<String> phone;

    public AddBwClickListener(addBWActivity activity, int type, Ref.BooleanRef isEdit, Ref.ObjectRef<String> phone) {
        this.activity = activity;
        this.type = type;
        this.isEdit = isEdit;
        this.phone = phone;
    }

    @Override
    public final void onClick(View view) {
        AddBwBinding form = activity.formBinding;
        String number = ((EditText) form.editTextPhone).getText().toString();
        String name = ((EditText) form.editTextName).getText().toString();
        BwDatabaseHelper db = new BwDatabaseHelper(activity.getApplicationContext(), "bwDB", null, 3);
        // The last argument is the number being replaced: the original phone in edit mode, null
        // for a new entry.
        db.saveEntry(type, number, name, isEdit.element ? phone.element : null);
        Toast.makeText(activity.getApplication(), R.string.sBwSavedToast, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
