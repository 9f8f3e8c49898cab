/*
 * Parcelable carrying two string ids, written as a record with field 2 and field 3. Its CREATOR is
 * a ParcelableCreator built with 5, where CountedParcelable's uses 6.
 */
package app.push2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class RepoInfoParcelable extends AbstractSafeParcelable {

    public static final Parcelable.Creator<RepoInfoParcelable> CREATOR = new ParcelableCreator(5);

    public String primaryId;

    public String secondaryId;

    @Override
    public final void writeToParcel(Parcel p, int flags) {
        // The start position returned here must reach finishVariableData once both strings are
        // written.
        int start = SafeParcelWriter.beginVariableData(20293, p);
        SafeParcelWriter.writeString(p, 2, this.primaryId, false);
        SafeParcelWriter.writeString(p, 3, this.secondaryId, false);
        SafeParcelWriter.finishVariableData(start, p);
    }
}
