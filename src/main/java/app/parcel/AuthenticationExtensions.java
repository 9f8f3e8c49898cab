/*
 * Bundles twelve nested extension objects and writes them as parcelables at fields 2 through 13,
 * in the same order as the constructor parameters. Each slot is written by its own writeToParcel,
 * nested inside this object's header. Reading goes back through the shared dispatcher creator.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Extensions (fields 2 to 13). Read by ParcelCreatorDispatcher type 25. */
public final class AuthenticationExtensions extends AbstractSafeParcelable {
    /**
     * One creator serves every instance. If the field numbers below change without a matching
     * change to how dispatcher type 25 reads them, round trips break.
     */
    public static final Parcelable.Creator<AuthenticationExtensions> CREATOR = new ParcelCreatorDispatcher(25);

    public final OptionsData options;
    public final ExtraData extra;
    public final EnabledData enabled;
    public final FlagData flag;
    public final LongData longData;
    public final ToggleData toggle;
    public final AuxiliaryData auxiliary;
    public final TextData textData;
    public final BooleanData booleanData;
    public final ByteArraysData byteArrays;
    public final ChannelData channel;
    public final KeyMaterialData keyMaterial;

    /**
     * Stores each reference as given, and any of them may be null. writeToParcel turns a null into
     * an omitted field rather than an error.
     */
    public AuthenticationExtensions(OptionsData options, ExtraData extra, EnabledData enabled, FlagData flag, LongData longData, ToggleData toggle, AuxiliaryData auxiliary, TextData textData, BooleanData booleanData, ByteArraysData byteArrays, ChannelData channel, KeyMaterialData keyMaterial) {
        this.options = options;
        this.extra = extra;
        this.enabled = enabled;
        this.flag = flag;
        this.longData = longData;
        this.toggle = toggle;
        this.auxiliary = auxiliary;
        this.textData = textData;
        this.booleanData = booleanData;
        this.byteArrays = byteArrays;
        this.channel = channel;
        this.keyMaterial = keyMaterial;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested object opens its own header inside this one, so its field numbers restart
        // from its own count and cannot clash with 2 to 13 here.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // flags is passed down unchanged so every nested object sees the same write context, for
        // example PARCELABLE_WRITE_RETURN_VALUE.
        SafeParcelWriter.writeParcelable(dest, 2, this.options, flags, false);
        SafeParcelWriter.writeParcelable(dest, 3, this.extra, flags, false);
        SafeParcelWriter.writeParcelable(dest, 4, this.enabled, flags, false);
        SafeParcelWriter.writeParcelable(dest, 5, this.flag, flags, false);
        SafeParcelWriter.writeParcelable(dest, 6, this.longData, flags, false);
        SafeParcelWriter.writeParcelable(dest, 7, this.toggle, flags, false);
        SafeParcelWriter.writeParcelable(dest, 8, this.auxiliary, flags, false);
        SafeParcelWriter.writeParcelable(dest, 9, this.textData, flags, false);
        SafeParcelWriter.writeParcelable(dest, 10, this.booleanData, flags, false);
        SafeParcelWriter.writeParcelable(dest, 11, this.byteArrays, flags, false);
        SafeParcelWriter.writeParcelable(dest, 12, this.channel, flags, false);
        SafeParcelWriter.writeParcelable(dest, 13, this.keyMaterial, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
