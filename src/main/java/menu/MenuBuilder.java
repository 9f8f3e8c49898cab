package menu;

/** A submenu: its parent menu and the item that opens it. */
public class MenuBuilder extends MenuItemImpl {
    public final MenuItemImpl parent;
    public final Object item;

    public MenuBuilder(MenuItemImpl parent, Object item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public MenuItemImpl getRoot() {
        return parent.getRoot();
    }
}
