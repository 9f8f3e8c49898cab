package app.notification;

import android.app.Notification;

/** API 28 action options; call only on API 28 or later. */
public abstract class Api28Impl {
    /** Actions built here have no semantic action. */
    public static void clearSemanticAction(Notification.Action.Builder builder) {
        builder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
    }
}
