/*
 * Holds, in final fields, a connection's telemetry settings: a root configuration, two flags,
 * allow and disallow lists of method keys, and a logging limit. It is read through
 * MultiParcelCreator. writeToParcel writes it as six numbered fields, ids 1 to 6, inside one
 * variable-length block.
 */
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.push2.SafeParcelWriter;
import parcelables.MultiParcelCreator;

/** A connection's telemetry settings: the root settings, two flags and the method lists. */
public class ConnectionTelemetryConfig implements Parcelable {
    public static final Parcelable.Creator<ConnectionTelemetryConfig> CREATOR = new Parcelable.Creator<ConnectionTelemetryConfig>() {
        @Override
        public ConnectionTelemetryConfig createFromParcel(Parcel source) {
            // Reading is handed to a shared creator selected by 24, and the cast throws
            // ClassCastException if that creator builds another type.
            return (ConnectionTelemetryConfig) new MultiParcelCreator(24).createFromParcel(source);
        }

        @Override
        public ConnectionTelemetryConfig[] newArray(int size) {
            return new ConnectionTelemetryConfig[size];
        }
    };

    public final RootTelemetryConfiguration root;
    public final boolean methodInvocationTelemetryEnabled;
    public final boolean methodTimingTelemetryEnabled;
    public final int[] methodInvocationMethodKeyAllowlist;
    public final int maxMethodInvocationsLogged;
    public final int[] methodInvocationMethodKeyDisallowlist;

    /**
     * The arrays are kept as passed, not copied, so later changes the caller makes to them show
     * through in this object.
     */
    public ConnectionTelemetryConfig(RootTelemetryConfiguration root, boolean methodInvocationTelemetryEnabled, boolean methodTimingTelemetryEnabled,
             int[] methodInvocationMethodKeyAllowlist, int maxMethodInvocationsLogged, int[] methodInvocationMethodKeyDisallowlist) {
        this.root = root;
        this.methodInvocationTelemetryEnabled = methodInvocationTelemetryEnabled;
        this.methodTimingTelemetryEnabled = methodTimingTelemetryEnabled;
        this.methodInvocationMethodKeyAllowlist = methodInvocationMethodKeyAllowlist;
        this.maxMethodInvocationsLogged = maxMethodInvocationsLogged;
        this.methodInvocationMethodKeyDisallowlist = methodInvocationMethodKeyDisallowlist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in id order, 1 to 6, and the start position is passed to
        // finishVariableData once all of them are written.
        int start = SafeParcelWriter.beginVariableData(20293, dest);
        SafeParcelWriter.writeParcelable(dest, 1, root, flags, false);
        // The boolean, int and int-array fields use the library's SafeParcelWriter, while the root
        // field and the block bounds use the other writer class.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBoolean(dest, 2, methodInvocationTelemetryEnabled);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBoolean(dest, 3, methodTimingTelemetryEnabled);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeIntArray(dest, 4, methodInvocationMethodKeyAllowlist, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(dest, 5, maxMethodInvocationsLogged);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeIntArray(dest, 6, methodInvocationMethodKeyDisallowlist, false);
        SafeParcelWriter.finishVariableData(start, dest);
    }
}
