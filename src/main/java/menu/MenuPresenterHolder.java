package menu;

/** Told when a menu closes or a submenu opens. */
public interface MenuPresenterHolder {
    void onCloseMenu(MenuItemImpl menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuItemImpl menu);
}
