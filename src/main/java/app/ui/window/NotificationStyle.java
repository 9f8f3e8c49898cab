package app.ui.window;

import app.notification.NotificationBuilder;
import compat.BuilderHolder;

/** A notification style: applied to the platform builder, and named in the built extras. */
public abstract class NotificationStyle {
    public NotificationBuilder builder;

    public abstract void apply(BuilderHolder holder);

    public abstract String templateName();
}
