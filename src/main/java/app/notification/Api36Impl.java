package app.notification;

import android.app.Notification;

/**
 * Clears the short critical text; call only on API 36 or later.
 */
public abstract class Api36Impl {
   public static void setShortCriticalText(Notification.Builder builder) {
      builder.setShortCriticalText((String)null);
   }
}
