package app.datastore;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.savedstate.SavedStateRegistry;

import kotlin.jvm.internal.Ref;

/**
 * Saved-state providers of the navigation host (SwitchLambda kind 6), one class; kind picks the
 * state. 4: the navigation controller's state. 5: the graph id held in the owner (an IntRef),
 * when one is set.
 */
public final class NavStateProvider implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object owner;

    public NavStateProvider(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        switch (kind) {
            case 4: {
                Bundle state = ((NavController) owner).saveState();
                // saveState() can return null when there is nothing to save, and an empty bundle
                // is returned instead.
                return state != null ? state : Bundle.EMPTY;
            }
            case 5: {
                Bundle state = new Bundle();
                int graphId = ((Ref.IntRef) owner).element;
                // 0 means no graph is set, so the key is left out and a restore finds no graph id.
                if (graphId != 0) {
                    // The key must match the one the navigation host reads back on restore.
                    state.putInt("android-support-nav:fragment:graphId", graphId);
                }
                return state;
            }
            default:
                return Bundle.EMPTY;
        }
    }
}
