package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import parcelables.MultiParcelCreator;

/** A saved back stack (BackStackState), read and written by the fragment library's own class. */
public final class c_2 implements Parcelable {
    public static final Parcelable.Creator<c_2> CREATOR = new Parcelable.Creator<c_2>() {
        @Override
        public c_2 createFromParcel(Parcel source) {
            return (c_2) new MultiParcelCreator(13).createFromParcel(source);
        }

        @Override
        public c_2[] newArray(int size) {
            return new c_2[size];
        }
    };

    final BackStackState state;

    public c_2(Parcel source) {
        this.state = BackStackState.CREATOR.createFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        state.writeToParcel(dest, flags);
    }
}
