package com.google.android.gms.common.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import app.push2.SafeParcelWriter;
import parcelables.MultiParcelCreator;

/** What a service reports on connecting: extras, its features, a version and telemetry settings. */
public class m0_2 implements Parcelable {
    public static final Parcelable.Creator<m0_2> CREATOR = new Parcelable.Creator<m0_2>() {
        @Override
        public m0_2 createFromParcel(Parcel source) {
            return (m0_2) new MultiParcelCreator(23).createFromParcel(source);
        }

        @Override
        public m0_2[] newArray(int size) {
            return new m0_2[size];
        }
    };

    public Bundle V;
    public Feature[] W;
    public int X;
    public i Y;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginVariableData(20293, dest);
        SafeParcelWriter.writeBundle(dest, 1, V, false);
        SafeParcelWriter.writeTypedArray(dest, 2, W, flags);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(dest, 3, X);
        SafeParcelWriter.writeParcelable(dest, 4, Y, flags, false);
        SafeParcelWriter.finishVariableData(start, dest);
    }
}
