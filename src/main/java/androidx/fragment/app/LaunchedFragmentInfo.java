/*
 * Parcelable record of a fragment that is waiting for an activity result. It writes its who and
 * its request code, while reading goes through a shared MultiParcelCreator.
 */
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import parcelables.MultiParcelCreator;

/** A fragment that started an activity for a result: its who and the request code. */
public final class LaunchedFragmentInfo implements Parcelable {
    public static final Parcelable.Creator<LaunchedFragmentInfo> CREATOR = new Parcelable.Creator<LaunchedFragmentInfo>() {
        @Override
        public LaunchedFragmentInfo createFromParcel(Parcel source) {
            // The cast throws ClassCastException if the shared creator builds some other type.
            return (LaunchedFragmentInfo) new MultiParcelCreator(14).createFromParcel(source);
        }

        @Override
        public LaunchedFragmentInfo[] newArray(int size) {
            return new LaunchedFragmentInfo[size];
        }
    };

    public String who;
    public int requestCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as who, then requestCode; a reader must take them in this order.
        dest.writeString(who);
        dest.writeInt(requestCode);
    }
}
