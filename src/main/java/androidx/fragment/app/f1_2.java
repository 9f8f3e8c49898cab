package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import parcelables.MultiParcelCreator;

/** A fragment that started an activity for a result: its who and the request code. */
public final class f1_2 implements Parcelable {
    public static final Parcelable.Creator<f1_2> CREATOR = new Parcelable.Creator<f1_2>() {
        @Override
        public f1_2 createFromParcel(Parcel source) {
            return (f1_2) new MultiParcelCreator(14).createFromParcel(source);
        }

        @Override
        public f1_2[] newArray(int size) {
            return new f1_2[size];
        }
    };

    public String V;
    public int W;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(V);
        dest.writeInt(W);
    }
}
