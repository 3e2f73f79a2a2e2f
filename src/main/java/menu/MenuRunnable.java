package menu;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import serial.AddBlacklistBinding;

/**
 * Kind 0: the hover delay of a menu item ran out. The sub-menu shown after the hovered menu (if
 * any) is closed, then the item's own sub-menu is opened if it has one.
 */
public final class MenuRunnable implements Runnable {
    // performItemAction flag: keep the parent menu open while the sub-menu opens
    private static final int KEEP_OPEN_ON_SUBMENU_OPENED = 4;

    public final AddBlacklistBinding owner;
    public final MenuEntry next;
    public final MenuItem item;
    public final MenuBuilder menu;
    public final int kind;

    public MenuRunnable(AddBlacklistBinding owner, MenuEntry next, MenuItem item, MenuBuilder menu, int kind) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kinds other than 0 do nothing.
        switch (kind) {
            case 0: {
                if (next != null) {
                    // owner.delegate must be the MenuHost, or this cast throws.
                    MenuHost host = (MenuHost) owner.delegate;
                    // The flag is set only around this one close, so only this sub-menu skips the
                    // closing animation.
                    host.closingImmediately = true;
                    next.menu.close(false);
                    host.closingImmediately = false;
                }
                // A disabled item, or one without a sub-menu, only closes the previous sub-menu.
                if (item.isEnabled() && item.hasSubMenu()) {
                    menu.performItemAction(item, KEEP_OPEN_ON_SUBMENU_OPENED);
                }
                break;
            }
        }
    }
}
