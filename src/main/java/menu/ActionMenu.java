package menu;

/** A menu; closing the root closes the whole tree. */
public class ActionMenu {
    public boolean closed;

    public ActionMenu getRoot() {
        return this;
    }

    public void close(boolean allMenusAreClosing) {
        closed = true;
    }
}
