/*
 * One listener class serves every control of the cloud list screen, and the mode chosen at
 * construction decides what a click does. List slots 1-10 match the Settings keys clName and
 * clName2 to clName10, and their names are held in activity.slotNames. Deleting ends with
 * refreshChips before applyLists, so the chips and the status both show the cleared state.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import callfilter.app.CatalogActivity;
import callfilter.app.PblActivity;

/** Clicks of the cloud list screen: modes 0-9 a chip's close icon, 10 the catalog row, 11 load, 12 delete. */
public final class CloudListClickListener implements View.OnClickListener {
    public final PblActivity activity;
    public final int mode;

    public CloudListClickListener(PblActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        PblActivity activity = this.activity;
        switch (this.mode) {
            case 10: {
                activity.startActivity(new Intent(activity, CatalogActivity.class));
                return;
            }
            case 11: {
                activity.applyLists();
                return;
            }
            case 12: {
                // Deletes every list: its files and its name; applyLists then shows the empty status.
                SharedPreferences.Editor editor = activity.getSharedPreferences("Settings", 0).edit();
                // Slots 1 through 10, so slotNames needs at least 11 entries; empty slots still
                // have their key removed.
                for (int idx = 1; idx < 11; ++idx) {
                    if (activity.slotNames[idx] != null) {
                        activity.deleteListFiles(activity.slotNames[idx]);
                    }
                    editor.remove(idx == 1 ? "clName" : "clName" + idx);
                }
                // The files named by securityKey are deleted as well, outside the ten slots.
                activity.deleteListFiles(activity.securityKey);
                // One apply after the loop writes all the removals together.
                editor.apply();
                activity.refreshChips();
                activity.applyLists();
                return;
            }
            default: {
                // Chip modes are 0-based and slots 1-based: mode 3 removes slot 4 (clName4).
                activity.removeList(this.mode + 1);
            }
        }
    }
}
