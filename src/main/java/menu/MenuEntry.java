package menu;

import androidx.appcompat.view.menu.MenuBuilder;

/** One menu shown by a cascading menu popup. */
public final class MenuEntry {
    /**
     * MenuRunnable closes this menu when another item's sub-menu takes its place.
     */
    public final MenuBuilder menu;

    public MenuEntry(MenuBuilder menu) {
        this.menu = menu;
    }
}
