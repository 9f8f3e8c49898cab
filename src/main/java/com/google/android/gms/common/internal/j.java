package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

import parcelables.MultiParcelCreator;

/**
 * A request to a Play services service: versions, calling package, account accessor, scopes,
 * extras, account, features and flags (SafeParcel ids 1 to 8 and 10 to 15).
 */
public class j implements Parcelable {
    public static final Parcelable.Creator<j> CREATOR = new Parcelable.Creator<j>() {
        @Override
        public j createFromParcel(Parcel source) {
            return (j) new MultiParcelCreator(25).createFromParcel(source);
        }

        @Override
        public j[] newArray(int size) {
            return new j[size];
        }
    };

    /** No scopes. */
    public static final Scope[] j0 = new Scope[0];
    /** No features. */
    public static final Feature[] k0 = new Feature[0];

    public final int V;
    public final int W;
    public final int X;
    public final String Y;
    public final IBinder Z;
    public final Scope[] a0;
    public final Bundle b0;
    public final Account c0;
    public final Feature[] d0;
    public final Feature[] e0;
    public final boolean f0;
    public final int g0;
    public final boolean h0;
    public final String i0;

    public j(int version, int serviceId, int clientLibraryVersion, String callingPackage, IBinder accountAccessor,
             Scope[] scopes, Bundle extraArgs, Account clientRequestedAccount, Feature[] defaultFeatures,
             Feature[] apiFeatures, boolean requestingTelemetryConfiguration, int requestId,
             boolean requestingConnectionInfo, String attributionTag) {
        this.V = version;
        this.W = serviceId;
        this.X = clientLibraryVersion;
        this.Y = callingPackage;
        this.Z = accountAccessor;
        this.a0 = scopes;
        this.b0 = extraArgs;
        this.c0 = clientRequestedAccount;
        this.d0 = defaultFeatures;
        this.e0 = apiFeatures;
        this.f0 = requestingTelemetryConfiguration;
        this.g0 = requestId;
        this.h0 = requestingConnectionInfo;
        this.i0 = attributionTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MultiParcelCreator.writeGetServiceRequest(this, dest, flags);
    }
}
