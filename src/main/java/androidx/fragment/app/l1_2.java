package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcelables.MultiParcelCreator;

/**
 * A fragment manager's saved state: active and added fragments, the back stack and its index,
 * the primary navigation fragment, saved back stacks and the fragments waiting for results.
 */
public final class l1_2 implements Parcelable {
    public static final Parcelable.Creator<l1_2> CREATOR = new Parcelable.Creator<l1_2>() {
        @Override
        public l1_2 createFromParcel(Parcel source) {
            return (l1_2) new MultiParcelCreator(15).createFromParcel(source);
        }

        @Override
        public l1_2[] newArray(int size) {
            return new l1_2[size];
        }
    };

    public ArrayList<String> V;
    public ArrayList<String> W;
    public b_2[] X;
    public int Y;
    public String Z;
    public ArrayList<String> a0 = new ArrayList<>();
    public ArrayList<c_2> b0 = new ArrayList<>();
    public ArrayList<f1_2> c0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(V);
        dest.writeStringList(W);
        dest.writeTypedArray(X, flags);
        dest.writeInt(Y);
        dest.writeString(Z);
        dest.writeStringList(a0);
        dest.writeTypedList(b0);
        dest.writeTypedList(c0);
    }
}
