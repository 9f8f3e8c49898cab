package app.adapters;

import menu.ActionMenu;
import menu.MenuPresenterCallback;

/** An action menu presenter: its menu and the callback it reports to. */
public class ActionMenuHolder {
    public ActionMenu menu;
    public MenuPresenterCallback callback;
}
