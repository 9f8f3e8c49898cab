package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import parcelables.MultiParcelCreator;

/** A fragment's saved state (FragmentState), read and written by the fragment library's own class. */
public final class p1_2 implements Parcelable {
    public static final Parcelable.Creator<p1_2> CREATOR = new Parcelable.Creator<p1_2>() {
        @Override
        public p1_2 createFromParcel(Parcel source) {
            return (p1_2) new MultiParcelCreator(16).createFromParcel(source);
        }

        @Override
        public p1_2[] newArray(int size) {
            return new p1_2[size];
        }
    };

    final FragmentState state;

    public p1_2(Parcel source) {
        this.state = FragmentState.CREATOR.createFromParcel(source);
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
