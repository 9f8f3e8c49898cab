/*
 * Parcelable wrapper around the fragment library's BackStackState. The constructor reads the state
 * with the library's own creator, writing defers to the state's own method, and the CREATOR hands
 * reading to a shared MultiParcelCreator.
 */
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import parcelables.MultiParcelCreator;

/** A saved back stack (BackStackState), read and written by the fragment library's own class. */
public final class SavedBackStack implements Parcelable {
    public static final Parcelable.Creator<SavedBackStack> CREATOR = new Parcelable.Creator<SavedBackStack>() {
        @Override
        public SavedBackStack createFromParcel(Parcel source) {
            return (SavedBackStack) new MultiParcelCreator(13).createFromParcel(source);
        }

        @Override
        public SavedBackStack[] newArray(int size) {
            return new SavedBackStack[size];
        }
    };

    final BackStackState state;

    public SavedBackStack(Parcel source) {
        this.state = BackStackState.CREATOR.createFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing is left entirely to the wrapped state, so the bytes are in the form
        // BackStackState.CREATOR reads in the constructor.
        state.writeToParcel(dest, flags);
    }
}
