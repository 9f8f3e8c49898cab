package app.notification;

import android.app.Notification;

/** API 29 action and builder options; call only on API 29 or later. */
public abstract class Api29Impl {
    /** Actions built here are not contextual. */
    public static void setNotContextual(Notification.Action.Builder builder) {
        builder.setContextual(false);
    }

    public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allowSystemGeneratedContextualActions) {
        builder.setAllowSystemGeneratedContextualActions(allowSystemGeneratedContextualActions);
    }

    /** Notifications built here have no bubble. */
    public static void clearBubbleMetadata(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }
}
