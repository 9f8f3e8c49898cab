package app.adapters;

import menu.MenuItemImpl;
import menu.MenuPresenterHolder;

/** An action menu presenter: its menu and the callback it reports to. */
public class ActionMenuHolder {
    public MenuItemImpl menu;
    public MenuPresenterHolder callback;
}
