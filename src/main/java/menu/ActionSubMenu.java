package menu;

/** A submenu: its parent menu and the item that opens it. */
public class ActionSubMenu extends ActionMenu {
    public final ActionMenu parent;
    public final Object item;

    public ActionSubMenu(ActionMenu parent, Object item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public ActionMenu getRoot() {
        return parent.getRoot();
    }
}
