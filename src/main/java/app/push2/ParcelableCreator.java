/*
 * Rebuilds one of two parcel-backed objects from a SafeParcel stream, picked by kind.
 * createFromParcel takes the data end from ParcelFieldReader.validateHeader and reads field
 * headers up to that end. It keeps ids 2 and 3, and id 4 only for kind 6, and passes every other
 * field to skipField. It then checks the final position with ensureAtEnd.
 */
package app.push2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The CREATOR of the SafeParcelables in this package, chosen by kind: 5 reads a
 * RepoInfoParcelable (strings 2 and 3), 6 a CountedParcelable (strings 2 and 3, int 4).
 */
public final class ParcelableCreator implements Parcelable.Creator {
    /**
     * Any value other than 5 is built as a CountedParcelable by both createFromParcel and
     * newArray.
     */
    private final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = ParcelFieldReader.validateHeader(parcel);
        String primaryId = null;
        String secondaryId = null;
        int count = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits, which hold the field id: header 0x00080002
            // gives id 2, whatever size sits in the high bits.
            switch ((char) header) {
                case 2:
                    // A repeated id overwrites the earlier value, and a field that never appears
                    // leaves null (count stays 0).
                    primaryId = ParcelFieldReader.readString(header, parcel);
                    break;
                case 3:
                    secondaryId = ParcelFieldReader.readString(header, parcel);
                    break;
                case 4:
                    if (kind == 6) {
                        count = ParcelFieldReader.readInt(header, parcel);
                        break;
                    }
                    ParcelFieldReader.skipField(header, parcel);
                    break;
                default:
                    ParcelFieldReader.skipField(header, parcel);
            }
        }
        ParcelFieldReader.ensureAtEnd(end, parcel);
        if (kind == 5) {
            RepoInfoParcelable result = new RepoInfoParcelable();
            result.primaryId = primaryId;
            result.secondaryId = secondaryId;
            return result;
        }
        CountedParcelable result = new CountedParcelable();
        result.primaryId = primaryId;
        result.secondaryId = secondaryId;
        result.count = count;
        return result;
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 5 ? new RepoInfoParcelable[size] : new CountedParcelable[size];
    }
}
