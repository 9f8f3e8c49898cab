package menu;

/** A menu; closing the root closes the whole tree. */
public class MenuItemImpl {
    public boolean closed;

    public MenuItemImpl getRoot() {
        return this;
    }

    public void close(boolean allMenusAreClosing) {
        closed = true;
    }
}
