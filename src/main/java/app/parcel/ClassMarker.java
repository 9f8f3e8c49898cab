package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

/** A list of VersionData entries (field 1). Read by ParcelCreatorDispatcher type 22. */
public final class ClassMarker extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ClassMarker> CREATOR = new ParcelCreatorDispatcher(22);

    public final ArrayList versions;

    public ClassMarker(ArrayList versions) {
        this.versions = versions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeTypedList(dest, 1, this.versions, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
