package forms;

import android.view.View;

/** Holds the three views of a screen's content: a button or list, and two fields or texts. */
public final class AddBwBinding {
    public final View addButton;
    public final View editTextName;
    public final View editTextPhone;

    /**
     * No field keeps kind, so the binding can't tell which screen built it.
     */
    public AddBwBinding(View addButton, View editTextName, View editTextPhone, int kind) {
        this.addButton = addButton;
        this.editTextName = editTextName;
        this.editTextPhone = editTextPhone;
    }
}
