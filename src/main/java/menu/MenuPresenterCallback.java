package menu;

/** Told when a menu closes or a submenu opens. */
public interface MenuPresenterCallback {
    void onCloseMenu(ActionMenu menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(ActionMenu menu);
}
