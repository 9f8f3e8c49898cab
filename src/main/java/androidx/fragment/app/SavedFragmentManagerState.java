/*
 * Parcelable snapshot of a fragment manager. Its fields are filled in directly and written in a
 * fixed order, while reading is handed to a shared MultiParcelCreator. Back stack entries and
 * saved back stacks are nested wrapper parcelables that each write themselves.
 */
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcelables.MultiParcelCreator;

/**
 * A fragment manager's saved state: active and added fragments, the back stack and its index,
 * the primary navigation fragment, saved back stacks and the fragments waiting for results.
 */
public final class SavedFragmentManagerState implements Parcelable {
    public static final Parcelable.Creator<SavedFragmentManagerState> CREATOR = new Parcelable.Creator<SavedFragmentManagerState>() {
        @Override
        public SavedFragmentManagerState createFromParcel(Parcel source) {
            return (SavedFragmentManagerState) new MultiParcelCreator(15).createFromParcel(source);
        }

        @Override
        public SavedFragmentManagerState[] newArray(int size) {
            return new SavedFragmentManagerState[size];
        }
    };

    public ArrayList<String> active;
    public ArrayList<String> added;
    public SavedBackStackRecord[] backStack;
    public int backStackIndex;
    public String primaryNavActiveWho;
    /**
     * Only these two lists start empty; the other lists and the array stay null until set, and
     * Parcel writes a null list or array as length -1.
     */
    public ArrayList<String> backStackStateKeys = new ArrayList<>();
    public ArrayList<SavedBackStack> backStackStates = new ArrayList<>();
    public ArrayList<LaunchedFragmentInfo> launchedFragments;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel order: a reader must take the same eight values in
        // this sequence, with typed arrays and lists rebuilt through their element CREATORs.
        dest.writeStringList(active);
        dest.writeStringList(added);
        // Each back stack entry is written through its own writeToParcel after the array length.
        dest.writeTypedArray(backStack, flags);
        dest.writeInt(backStackIndex);
        dest.writeString(primaryNavActiveWho);
        dest.writeStringList(backStackStateKeys);
        dest.writeTypedList(backStackStates);
        dest.writeTypedList(launchedFragments);
    }
}
