/*
 * Gathers notification settings in public fields and turns them into a platform Notification in
 * build. build wraps a Notification.Builder in a BuilderHolder, copies the template notification's
 * values and the fields onto it, converts each action, stores invisible actions in the car
 * extensions bundle, applies the silent settings and the style, then writes the style's template
 * name into the built extras. build also changes this.extras and notification.defaults, so later
 * builds start from those changes.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.ui.window.NotificationStyle;
import androidx.collection.ArraySet;
import compat.BuilderHolder;
import errors.Hasher;

import com.dorsario.termipass.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class NotificationBuilder {
   public final Context context;
   /**
    * Template whose when, icon, flags, defaults, sound and other platform fields build copies;
    * setFlag edits its flags.
    */
   public final Notification notification;
   public NotificationStyle style;
   public CharSequence contentTitle;
   public CharSequence contentText;
   public PendingIntent contentIntent;
   public IconCompat largeIcon;
   /**
    * NotificationAction entries, each turned into a platform action in list order.
    */
   public final ArrayList actions;
   /**
    * build ends in an exception on any entry, below P at the people merge and from P on after
    * setting extras, so this list must stay empty.
    */
   public final ArrayList wearableActions;
   /**
    * NotificationAction entries written only into the car extensions bundle, not added as visible
    * actions.
    */
   public final ArrayList invisibleActions;
   /**
    * Extras for the platform builder; build creates it when needed to hold car extensions.
    */
   public Bundle extras;
   public boolean silent;

   public boolean showWhen;
   public boolean localOnly;
   /**
    * A non-empty id makes build clear the per-notification sound, defaults, lights and vibration.
    */
   public String channelId;
   public int color;
   public int visibility;
   public final ArrayList people;
   public int number;
   public int priority;
   /**
    * Always true here; passed to the builder from Q on.
    */
   public final boolean allowSystemGeneratedContextualActions;

   /**
    * Starts with showWhen on, the timestamp set to now, the default audio stream type, the default
    * priority and empty action and people lists.
    */
   public NotificationBuilder(Context context, String channelId) {
      this.actions = new ArrayList();
      this.wearableActions = new ArrayList();
      this.invisibleActions = new ArrayList();
      this.showWhen = true;
      this.localOnly = false;
      // Color starts at the platform default and visibility at private until set.
      this.color = Notification.COLOR_DEFAULT;
      this.visibility = Notification.VISIBILITY_PRIVATE;
      this.notification = new Notification();
      this.context = context;
      this.channelId = channelId;
      this.notification.when = System.currentTimeMillis();
      this.notification.audioStreamType = Notification.STREAM_DEFAULT;
      this.priority = NotificationCompat.PRIORITY_DEFAULT;
      this.people = new ArrayList();
      this.allowSystemGeneratedContextualActions = true;
   }

   /**
    * Caps text at 5120 characters and passes null through: a 6000-character text keeps its first
    * 5120.
    */
   public static CharSequence trimToLimit(CharSequence text) {
      if (text == null) {
         return text;
      } else if (text.length() > 5120) {
         text = text.subSequence(0, 5120);
      }

      return text;
   }

   /**
    * Sets or clears the mask bits in the template's flags; with flags 3 and mask 2, false leaves 1
    * and true leaves 3.
    */
   public final void setFlag(int mask, boolean value) {
      if (value) {
         this.notification.flags |= mask;
      } else {
         this.notification.flags &= ~mask;
      }
   }

   /**
    * Null clears the large icon; otherwise the bitmap becomes a bitmap IconCompat.
    */
   public final void setLargeIcon(Bitmap bitmap) {
      IconCompat icon;
      if (bitmap == null) {
         icon = null;
      } else {
         int sdkInt = Build.VERSION.SDK_INT;
         int maxHeight;
         int maxWidth;
         // Older platforms get oversized bitmaps scaled down to the compat limits.
         if (sdkInt < Build.VERSION_CODES.O_MR1) {
            Resources resources = this.context.getResources();
            maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
            maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
            if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
               // Scale keeps the aspect ratio and fits both limits: a 400 by 200 bitmap with
               // limits 100 by 100 gets min(0.25, 0.5) = 0.25 and becomes 100 by 50, with ceil
               // rounding up; Math.max(1, …) guards against a zero dimension.
               double scale = Math.min((double)maxWidth / (double)Math.max(1, bitmap.getWidth()), (double)maxHeight / (double)Math.max(1, bitmap.getHeight()));
               bitmap = Bitmap.createScaledBitmap(bitmap, (int)Math.ceil((double)bitmap.getWidth() * scale), (int)Math.ceil((double)bitmap.getHeight() * scale), true);
            }
         }

         icon = IconCompat.createWithBitmap(bitmap);
      }

      this.largeIcon = icon;
   }

   /**
    * Returns a new Notification from the current fields; the BuilderHolder carries the platform
    * builder, context, owner and a separate extras bundle to the style.
    */
   public final Notification build() {
      BuilderHolder holder = new BuilderHolder();
      holder.extras = new Bundle();
      holder.owner = this;
      Context context = this.context;
      holder.context = context;
      // Notification.Builder with a channel id needs API 26 or later.
      Notification.Builder builder = new Notification.Builder(context, this.channelId);
      holder.platformBuilder = builder;
      Notification notification = this.notification;
      // The high-priority flag is the full-screen intent's high-priority argument.
      builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView)
            .setTicker(notification.tickerText, null).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
            .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
            .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults).setContentTitle(this.contentTitle)
            .setContentText(this.contentText).setContentInfo(null).setContentIntent(this.contentIntent).setDeleteIntent(notification.deleteIntent)
            .setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setNumber(this.number).setProgress(0, 0, false);
      IconCompat largeIcon = this.largeIcon;
      builder.setLargeIcon(largeIcon == null ? null : largeIcon.toIcon(context));
      // Subtext and chronometer are always off; priority comes from the field.
      builder.setSubText(null).setUsesChronometer(false).setPriority(this.priority);
      ArrayList actions = this.actions;
      int actionCount = actions.size();
      int actionIndex = 0;
      while (actionIndex < actionCount) {
         Object item = actions.get(actionIndex);
         actionIndex++;
         NotificationAction action = (NotificationAction) item;
         int actionSdk = Build.VERSION.SDK_INT;
         // A resource id is turned into an IconCompat once and cached on the action; id 0 means no
         // icon.
         if (action.iconCompat == null) {
            int iconRes = action.iconRes;
            if (iconRes != 0) {
               action.iconCompat = IconCompat.createWithResource(null, "", iconRes);
            }
         }
         IconCompat actionIcon = action.iconCompat;
         boolean allowGeneratedReplies = action.allowGeneratedReplies;
         Bundle actionExtras = action.extras;
         Icon icon = actionIcon != null ? actionIcon.toIcon(null) : null;
         CharSequence title = action.title;
         PendingIntent actionIntent = action.actionIntent;
         Notification.Action.Builder actionBuilder = new Notification.Action.Builder(icon, title, actionIntent);
         Bundle bundle;
         // The action's extras are copied so the support keys added below do not land in the
         // action's own bundle.
         if (actionExtras != null) {
            bundle = new Bundle(actionExtras);
         } else {
            bundle = new Bundle();
         }
         bundle.putBoolean("android.support.allowGeneratedReplies", allowGeneratedReplies);
         actionBuilder.setAllowGeneratedReplies(allowGeneratedReplies);
         bundle.putInt("android.support.action.semanticAction", Notification.Action.SEMANTIC_ACTION_NONE);
         // Each helper runs only at or above the platform level it is gated by.
         if (actionSdk >= Build.VERSION_CODES.P) {
            Api28Impl.clearSemanticAction(actionBuilder);
         }
         if (actionSdk >= Build.VERSION_CODES.Q) {
            Api29Impl.setNotContextual(actionBuilder);
         }
         if (actionSdk >= Build.VERSION_CODES.S) {
            Api31Impl.setAuthenticationNotRequired(actionBuilder);
         }
         bundle.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface);
         actionBuilder.addExtras(bundle);
         builder.addAction(actionBuilder.build());
      }
      // User extras go into the holder's bundle here, while this.extras itself is set on the
      // platform builder later.
      Bundle userExtras = this.extras;
      if (userExtras != null) {
         ((Bundle) holder.extras).putAll(userExtras);
      }
      int sdkInt = Build.VERSION.SDK_INT;
      builder.setShowWhen(this.showWhen);
      builder.setLocalOnly(this.localOnly);
      builder.setGroup(null);
      builder.setSortKey(null);
      builder.setGroupSummary(false);
      builder.setCategory(null);
      builder.setColor(this.color);
      builder.setVisibility(this.visibility);
      builder.setPublicVersion(null);
      builder.setSound(notification.sound, notification.audioAttributes);
      ArrayList people = this.people;
      ArrayList wearableActions = this.wearableActions;
      // Below P the people list is rebuilt through an ArraySet even when nothing is converted, so
      // a name listed twice reaches addPerson once.
      if (sdkInt < Build.VERSION_CODES.P) {
         ArrayList converted;
         if (wearableActions == null) {
            converted = null;
         } else {
            int wearableCount = wearableActions.size();
            converted = new ArrayList(wearableCount);
            Iterator iterator = wearableActions.iterator();
            // No entry of this list can be converted.
            if (iterator.hasNext()) {
               throw Hasher.unexpectedElement(iterator);
            }
         }
         if (converted != null) {
            if (people == null) {
               people = converted;
            } else {
               int convertedSize = converted.size();
               int mergedSize = people.size() + convertedSize;
               ArraySet merged = new ArraySet(mergedSize);
               merged.addAll(converted);
               merged.addAll(people);
               people = new ArrayList(merged);
            }
         }
      }
      // Each entry must be a String, passed to addPerson in list order.
      if (people != null && !people.isEmpty()) {
         int personCount = people.size();
         int personIndex = 0;
         while (personIndex < personCount) {
            Object item = people.get(personIndex);
            personIndex++;
            String person = (String) item;
            builder.addPerson(person);
         }
      }
      ArrayList invisibleActions = this.invisibleActions;
      // Invisible actions are stored in the car extensions bundle.
      if (invisibleActions.size() > 0) {
         if (this.extras == null) {
            this.extras = new Bundle();
         }
         // An existing car extensions bundle is reused and also copied for the holder's extras;
         // both get the same invisible_actions bundle.
         Bundle carExtensions = this.extras.getBundle("android.car.EXTENSIONS");
         if (carExtensions == null) {
            carExtensions = new Bundle();
         }
         Bundle carExtensionsCopy = new Bundle(carExtensions);
         Bundle actionBundles = new Bundle();
         for (int position = 0; position < invisibleActions.size(); position++) {
            // Actions are keyed by position as strings: the first under "0", the second under "1".
            String key = Integer.toString(position);
            NotificationAction action = (NotificationAction) invisibleActions.get(position);
            Bundle actionBundle = new Bundle();
            if (action.iconCompat == null) {
               int iconRes = action.iconRes;
               if (iconRes != 0) {
                  action.iconCompat = IconCompat.createWithResource(null, "", iconRes);
               }
            }
            IconCompat actionIcon = action.iconCompat;
            Bundle actionExtras = action.extras;
            // Only the icon's resource id is stored, 0 without an icon.
            actionBundle.putInt("icon", actionIcon != null ? actionIcon.getResId() : 0);
            actionBundle.putCharSequence("title", action.title);
            actionBundle.putParcelable("actionIntent", action.actionIntent);
            Bundle extrasCopy;
            if (actionExtras != null) {
               extrasCopy = new Bundle(actionExtras);
            } else {
               extrasCopy = new Bundle();
            }
            extrasCopy.putBoolean("android.support.allowGeneratedReplies", action.allowGeneratedReplies);
            actionBundle.putBundle("extras", extrasCopy);
            actionBundle.putParcelableArray("remoteInputs", null);
            actionBundle.putBoolean("showsUserInterface", action.showsUserInterface);
            actionBundle.putInt("semanticAction", Notification.Action.SEMANTIC_ACTION_NONE);
            actionBundles.putBundle(key, actionBundle);
         }
         carExtensions.putBundle("invisible_actions", actionBundles);
         carExtensionsCopy.putBundle("invisible_actions", actionBundles);
         if (this.extras == null) {
            this.extras = new Bundle();
         }
         // this.extras keeps the car bundle after build, so a later build rewrites
         // invisible_actions in it.
         this.extras.putBundle("android.car.EXTENSIONS", carExtensions);
         ((Bundle) holder.extras).putBundle("android.car.EXTENSIONS", carExtensionsCopy);
      }
      int apiLevel = Build.VERSION.SDK_INT;
      // this.extras may still be null here when no extras were set and no invisible actions exist.
      builder.setExtras(this.extras);
      builder.setRemoteInputHistory((CharSequence[]) null);
      // Badge icon, settings text, shortcut, timeout and group alert behaviour are reset to fixed
      // values on every build; the silent branch later switches group alert to summary.
      builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
      builder.setSettingsText(null);
      builder.setShortcutId(null);
      builder.setTimeoutAfter(0L);
      builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
      // With a channel, alerting comes from the channel, so the per-notification sound, defaults,
      // lights and vibration are cleared.
      if (!TextUtils.isEmpty(this.channelId)) {
         builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
      }
      // From P on, a non-empty wearableActions list throws here, after the builder is filled.
      if (apiLevel >= Build.VERSION_CODES.P) {
         Iterator iterator = wearableActions.iterator();
         if (iterator.hasNext()) {
            throw Hasher.unexpectedElement(iterator);
         }
      }
      if (apiLevel >= Build.VERSION_CODES.Q) {
         Api29Impl.setAllowSystemGeneratedContextualActions(builder, this.allowSystemGeneratedContextualActions);
         Api29Impl.clearBubbleMetadata(builder);
      }
      if (apiLevel >= 36) {
         Api36Impl.clearShortCriticalText(builder);
      }
      // Silent notifications drop sound and vibration.
      if (this.silent) {
         builder.setVibrate(null);
         builder.setSound(null);
         // Clears the sound and vibrate defaults and stores the result in this builder's
         // notification, so later builds keep them cleared. For example, defaults 7 becomes 4.
         int defaults = notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
         builder.setDefaults(defaults);
         // TextUtils.isEmpty(null) is true, so silent notifications always join the group "silent"
         // and alert only for the group summary.
         if (TextUtils.isEmpty(null)) {
            builder.setGroup("silent");
         }
         builder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
      }
      // The style gets the holder before build, so it can still change the platform builder and
      // the holder's extras.
      NotificationStyle style = this.style;
      if (style != null) {
         style.apply(holder);
      }
      Notification built = ((Notification.Builder) holder.platformBuilder).build();

      // The template name is added after build, into the built notification's own extras.
      if (style != null) {
         BaseBundle builtExtras = built.extras;
         if (builtExtras != null) {
            builtExtras.putString("androidx.core.app.extra.COMPAT_TEMPLATE", style.templateName());
         }
      }

      return built;
   }

   /**
    * Links style and builder both ways; the nested call returns at once because this.style already
    * equals style, and passing the current style again does nothing.
    */
   public final void setStyle(NotificationStyle style) {
      if (this.style != style) {
         this.style = style;
         if (style.builder != this) {
            style.builder = this;
            this.setStyle(style);
         }
      }
   }
}
