/*
 * Parcelable wrapper for one back stack entry's BackStackRecordState. Reading in the constructor
 * uses that class's CREATOR, writing uses its writeToParcel, and the static CREATOR goes through a
 * shared MultiParcelCreator instead.
 */
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import parcelables.MultiParcelCreator;

/** A back stack entry's saved state (BackStackRecordState), read and written by the fragment library's own class. */
public final class SavedBackStackRecord implements Parcelable {
    public static final Parcelable.Creator<SavedBackStackRecord> CREATOR = new Parcelable.Creator<SavedBackStackRecord>() {
        @Override
        public SavedBackStackRecord createFromParcel(Parcel source) {
            return (SavedBackStackRecord) new MultiParcelCreator(12).createFromParcel(source);
        }

        @Override
        public SavedBackStackRecord[] newArray(int size) {
            return new SavedBackStackRecord[size];
        }
    };

    final BackStackRecordState state;

    public SavedBackStackRecord(Parcel source) {
        this.state = BackStackRecordState.CREATOR.createFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every byte comes from the wrapped record state, so any reader has to be able to read
        // BackStackRecordState's own layout.
        state.writeToParcel(dest, flags);
    }
}
