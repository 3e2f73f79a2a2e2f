/*
 * Binds the content_unsafe_settings views by looking up nine ids in a fixed order, failing on the
 * first one missing, and hands the found views to the constructor, which casts each by its
 * position.
 */
package callfilter.app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import callfilter.app.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/** View binding of content_unsafe_settings: the eight switches and the button to the main screen. */
public final class ContentUnsafeSettingsBinding {
    public final SwitchMaterial switchCompactMode;
    public final SwitchMaterial switchHideContacts;
    public final SwitchMaterial switchUseMasks;
    public final SwitchMaterial switchWw;
    public final SwitchMaterial blockAllExpectContacts;
    public final SwitchMaterial notAskNotification;
    public final SwitchMaterial muteCalls;
    public final SwitchMaterial doNotShowContactsError;
    public final MaterialButton button36;

    /**
     * Index i holds the view found for ids[i] in bind, so indexes 0 to 7 are switches and 8 is the
     * button; a view of another type throws ClassCastException.
     */
    private ContentUnsafeSettingsBinding(View[] views) {
        this.switchCompactMode = (SwitchMaterial) views[0];
        this.switchHideContacts = (SwitchMaterial) views[1];
        this.switchUseMasks = (SwitchMaterial) views[2];
        this.switchWw = (SwitchMaterial) views[3];
        this.blockAllExpectContacts = (SwitchMaterial) views[4];
        this.notAskNotification = (SwitchMaterial) views[5];
        this.muteCalls = (SwitchMaterial) views[6];
        this.doNotShowContactsError = (SwitchMaterial) views[7];
        this.button36 = (MaterialButton) views[8];
    }

    public static ContentUnsafeSettingsBinding bind(View rootView) {
        // Adding or reordering a view means changing this array and the constructor's indexes
        // together.
        int[] ids = {R.id.switchCompactMode, R.id.switchHideContacts, R.id.switchUseMasks, R.id.switchWw,
                R.id.blockAllExpectContacts, R.id.notAskNotification, R.id.muteCalls, R.id.doNotShowContactsError,
                R.id.button36};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // The message carries the full resource name, of the form package:id/entry, for
            // instance ending in id/muteCalls when that switch is absent.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        return new ContentUnsafeSettingsBinding(views);
    }
}
