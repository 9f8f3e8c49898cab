/*
 * Carries authenticator selection criteria as the raw bytes of a SafeParcel object, so they pass
 * through unchanged without their fields being known.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/** Authenticator selection criteria, kept as the SafeParcel object it was read from. */
public final class SelectionCriteria extends RawSafeParcel {
    public static final Parcelable.Creator<SelectionCriteria> CREATOR = new Parcelable.Creator<SelectionCriteria>() {
        @Override
        public SelectionCriteria createFromParcel(Parcel source) {
            // read copies the whole object from the current position and leaves the parcel just
            // past it.
            return new SelectionCriteria(read(source));
        }

        @Override
        public SelectionCriteria[] newArray(int size) {
            return new SelectionCriteria[size];
        }
    };

    public SelectionCriteria(byte[] bytes) {
        super(bytes);
    }
}
