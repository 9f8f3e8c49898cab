/*
 * Clears a Notification.Builder's short critical text by passing null through
 * NotificationCompatBuilderAccess.
 */
package app.notification;

import android.app.Notification;

import androidx.core.app.NotificationCompatBuilderAccess;

public abstract class Api36Impl {
   public static void clearShortCriticalText(Notification.Builder builder) {
      NotificationCompatBuilderAccess.setShortCriticalText(builder, null);
   }
}
