package bindings;

import android.view.View;

/** Holds a screen's root view and its content, a view or a nested binding. */
public final class ActivityUnsafeSettingsBinding {
    public final View root;
    public final Object content;

    public ActivityUnsafeSettingsBinding(View root, int kind, Object content) {
        this.root = root;
        this.content = content;
    }
}
