package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.push2.SafeParcelWriter;
import parcelables.MultiParcelCreator;

/** A connection's telemetry settings: the root settings, two flags and the method lists. */
public class i implements Parcelable {
    public static final Parcelable.Creator<i> CREATOR = new Parcelable.Creator<i>() {
        @Override
        public i createFromParcel(Parcel source) {
            return (i) new MultiParcelCreator(24).createFromParcel(source);
        }

        @Override
        public i[] newArray(int size) {
            return new i[size];
        }
    };

    public final RootTelemetryConfiguration V;
    public final boolean W;
    public final boolean X;
    public final int[] Y;
    public final int Z;
    public final int[] a0;

    public i(RootTelemetryConfiguration root, boolean methodInvocationTelemetryEnabled, boolean methodTimingTelemetryEnabled,
             int[] methodInvocationMethodKeyAllowlist, int maxMethodInvocationsLogged, int[] methodInvocationMethodKeyDisallowlist) {
        this.V = root;
        this.W = methodInvocationTelemetryEnabled;
        this.X = methodTimingTelemetryEnabled;
        this.Y = methodInvocationMethodKeyAllowlist;
        this.Z = maxMethodInvocationsLogged;
        this.a0 = methodInvocationMethodKeyDisallowlist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginVariableData(20293, dest);
        SafeParcelWriter.writeParcelable(dest, 1, V, flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBoolean(dest, 2, W);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBoolean(dest, 3, X);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeIntArray(dest, 4, Y, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(dest, 5, Z);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeIntArray(dest, 6, a0, false);
        SafeParcelWriter.finishVariableData(start, dest);
    }
}
