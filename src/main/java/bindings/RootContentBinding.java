package bindings;

import android.view.View;

/** Holds a screen's root view and its content, a view or a nested binding. */
public final class RootContentBinding {
    public final View root;
    /**
     * Callers cast content back to the view or binding they put in.
     */
    public final Object content;

    public RootContentBinding(View root, int kind, Object content) {
        this.root = root;
        this.content = content;
    }
}
