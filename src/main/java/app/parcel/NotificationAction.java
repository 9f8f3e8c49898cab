package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/** An error response, kept as the SafeParcel object it was read from. */
public final class NotificationAction extends RawSafeParcel {
    public static final Parcelable.Creator<NotificationAction> CREATOR = new Parcelable.Creator<NotificationAction>() {
        @Override
        public NotificationAction createFromParcel(Parcel source) {
            return new NotificationAction(read(source));
        }

        @Override
        public NotificationAction[] newArray(int size) {
            return new NotificationAction[size];
        }
    };

    public NotificationAction(byte[] bytes) {
        super(bytes);
    }
}
