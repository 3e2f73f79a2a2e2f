package menu;

import android.os.Handler;

import java.util.ArrayList;

/** The state of a cascading menu popup that its hover callbacks work on. */
public final class MenuHost {
    /** Runs the delayed sub-menu openings; a menu is the token of the callbacks posted for it. */
    public final Handler handler;
    /** The menus shown, each a MenuEntry, the parent before its sub-menu. */
    public final ArrayList entries = new ArrayList();
    /** Set while a sub-menu is closed for another one, so it closes without animation. */
    public boolean closingImmediately;

    /**
     * entries holds untyped MenuEntry objects, and readers cast each one back, so nothing else may
     * be added.
     */
    public MenuHost(Handler handler) {
        this.handler = handler;
    }
}
