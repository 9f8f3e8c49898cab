/*
 * A Parcelable holder for what a service reports on connecting. Reading goes through
 * MultiParcelCreator. Writing goes through writeToParcel, which puts each field under its own
 * numbered id inside one variable-length block.
 */
package com.google.android.gms.common.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import app.push2.SafeParcelWriter;
import parcelables.MultiParcelCreator;

/** What a service reports on connecting: extras, its features, a version and telemetry settings. */
public class ConnectionInfo implements Parcelable {
    public static final Parcelable.Creator<ConnectionInfo> CREATOR = new Parcelable.Creator<ConnectionInfo>() {
        @Override
        public ConnectionInfo createFromParcel(Parcel source) {
            // Reading is handed to a shared creator selected by 23, and its result is cast to this
            // type.
            return (ConnectionInfo) new MultiParcelCreator(23).createFromParcel(source);
        }

        @Override
        public ConnectionInfo[] newArray(int size) {
            return new ConnectionInfo[size];
        }
    };

    public Bundle extras;
    public Feature[] availableFeatures;
    public int version;
    public ConnectionTelemetryConfig telemetryConfiguration;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The start position returned here is passed to finishVariableData after all four fields
        // are written, which closes the block.
        int start = SafeParcelWriter.beginVariableData(20293, dest);
        SafeParcelWriter.writeBundle(dest, 1, extras, false);
        SafeParcelWriter.writeTypedArray(dest, 2, availableFeatures, flags);
        // The int field is written by the library's own SafeParcelWriter, into the same parcel as
        // the other writer class uses.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(dest, 3, version);
        SafeParcelWriter.writeParcelable(dest, 4, telemetryConfiguration, flags, false);
        SafeParcelWriter.finishVariableData(start, dest);
    }
}
