package app.notification;

import android.app.Notification;

/** API 31 action options; call only on API 31 or later. */
public abstract class Api31Impl {
    /** Actions built here do not require authentication. */
    public static void setAuthenticationNotRequired(Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(false);
    }
}
