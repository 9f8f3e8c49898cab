package androidx.core.app;

import android.app.Notification;

/** Reaches androidx.core's package-level API 36 notification call for app code (built against API 35). */
public final class NotificationCompatBuilderAccess {
    private NotificationCompatBuilderAccess() {
    }

    public static void setShortCriticalText(Notification.Builder builder, String text) {
        NotificationCompatBuilder.Api36Impl.setShortCriticalText(builder, text);
    }
}
