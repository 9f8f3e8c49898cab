/*
 * Holds two immutable byte strings, written as fields 1 and 2 after conversion to arrays. The
 * dispatcher creator with type 27 reads them back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import app.bytes.ImmutableBytes;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Two byte strings (fields 1 and 2). Read by ParcelCreatorDispatcher type 27. */
public final class KeyOutputs extends AbstractSafeParcelable {
    public static final Parcelable.Creator<KeyOutputs> CREATOR = new ParcelCreatorDispatcher(27);

    public final ImmutableBytes first;
    public final ImmutableBytes second;

    public KeyOutputs(ImmutableBytes first, ImmutableBytes second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // A null member yields a null array, which writeByteArray omits because writeNull is
        // false. A non-null one is copied out through toByteArray first.
        SafeParcelWriter.writeByteArray(dest, 1, this.first == null ? null : this.first.toByteArray(), false);
        SafeParcelWriter.writeByteArray(dest, 2, this.second == null ? null : this.second.toByteArray(), false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
