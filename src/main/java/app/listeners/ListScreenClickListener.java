package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callfilter.app.ui.CacheManagement;
import callfilter.app.ui.bwlist.addBWActivity;

import database.BwDatabaseHelper;

import kotlin.jvm.internal.Ref;

/**
 * Mode 0: the list screen's button opens the add screen for the list type in arg.
 * Mode 1: the cache screen's button clears the call cache and the shown numbers (arg holds their text).
 */
public final class ListScreenClickListener implements View.OnClickListener {
    public final AppCompatActivity activity;
    public final int mode;
    public final Object arg;

    public ListScreenClickListener(AppCompatActivity activity, int mode, Object arg) {
        this.activity = activity;
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                Intent intent = new Intent(activity, addBWActivity.class);
                // In mode 0, arg must be an Integer, or the cast throws.
                intent.putExtra("type", (Integer) arg);
                activity.startActivity(intent);
                return;
            }
            default: {
                CacheManagement cacheManagement = (CacheManagement) activity;
                // A null where clause deletes every row of CallsCache.
                new BwDatabaseHelper(cacheManagement, "CallsCache", null, 4, 0).open().delete("CallsCache", null, null);
                ((Ref.ObjectRef) arg).element = "";
                ((TextView) cacheManagement.listBinding.content).setText("");
                return;
            }
        }
    }
}
