/*
 * Parcelable wrapper for a single fragment's FragmentState. The constructor reads it with
 * FragmentState.CREATOR and writing defers to the state itself, while the static CREATOR goes
 * through a shared MultiParcelCreator.
 */
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import parcelables.MultiParcelCreator;

/** A fragment's saved state (FragmentState), read and written by the fragment library's own class. */
public final class SavedFragmentState implements Parcelable {
    public static final Parcelable.Creator<SavedFragmentState> CREATOR = new Parcelable.Creator<SavedFragmentState>() {
        @Override
        public SavedFragmentState createFromParcel(Parcel source) {
            return (SavedFragmentState) new MultiParcelCreator(16).createFromParcel(source);
        }

        @Override
        public SavedFragmentState[] newArray(int size) {
            return new SavedFragmentState[size];
        }
    };

    final FragmentState state;

    public SavedFragmentState(Parcel source) {
        this.state = FragmentState.CREATOR.createFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only the wrapped state's bytes, with nothing added before or after
        // them.
        state.writeToParcel(dest, flags);
    }
}
