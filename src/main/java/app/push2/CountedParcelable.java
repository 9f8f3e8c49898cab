/*
 * Parcelable holding two string ids and a count, written as a record with field 2, field 3 and
 * field 4.
 */
package app.push2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class CountedParcelable extends AbstractSafeParcelable {

    public static final Parcelable.Creator<CountedParcelable> CREATOR = new ParcelableCreator(6);

    public String primaryId;

    public String secondaryId;

    public int count;

    @Override
    public final void writeToParcel(Parcel p, int flags) {
        int start = SafeParcelWriter.beginVariableData(20293, p);
        SafeParcelWriter.writeString(p, 2, this.primaryId, false);
        SafeParcelWriter.writeString(p, 3, this.secondaryId, false);
        // The count gets an explicit header declaring four bytes, which matches the single int
        // written right after it.
        SafeParcelWriter.writeHeader(p, 4, 4);
        p.writeInt(this.count);
        SafeParcelWriter.finishVariableData(start, p);
    }
}
