/*
 * A plain mutable holder with public, unvalidated fields, so whoever builds an action sets each
 * field directly and may leave any of them null.
 */
package app.notification;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

/** One notification action: icon, title, intent and options. */
public class NotificationAction {
    public IconCompat iconCompat;
    public int iconRes;
    public boolean allowGeneratedReplies;
    public Bundle extras;
    public CharSequence title;
    public PendingIntent actionIntent;
    public boolean showsUserInterface;
}
