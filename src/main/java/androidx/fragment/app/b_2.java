package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import parcelables.MultiParcelCreator;

/** A back stack entry's saved state (BackStackRecordState), read and written by the fragment library's own class. */
public final class b_2 implements Parcelable {
    public static final Parcelable.Creator<b_2> CREATOR = new Parcelable.Creator<b_2>() {
        @Override
        public b_2 createFromParcel(Parcel source) {
            return (b_2) new MultiParcelCreator(12).createFromParcel(source);
        }

        @Override
        public b_2[] newArray(int size) {
            return new b_2[size];
        }
    };

    final BackStackRecordState state;

    public b_2(Parcel source) {
        this.state = BackStackRecordState.CREATOR.createFromParcel(source);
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
