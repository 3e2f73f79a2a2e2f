package bindings;

import android.view.View;

/** Holds a screen's root, or its button, in view and its content or inset target in content. */
public final class ViewContentBinding {
    /**
     * Both are plain Objects; readers cast them back to what was stored.
     */
    public final Object view;
    public final Object content;

    public ViewContentBinding(View root, Object view, Object content) {
        this.view = view;
        this.content = content;
    }

    public ViewContentBinding(Object view, Object content, int kind, boolean merge) {
        this.view = view;
        this.content = content;
    }
}
