/*
 * Holds an immutable request for a Play services service and moves it across a Parcel. Reading
 * goes through a MultiParcelCreator constructed with 25, and writing goes through
 * MultiParcelCreator.writeGetServiceRequest, so the field order lives in that helper. Any change
 * to the layout must be made in both directions together. The constructor only copies its fourteen
 * arguments into the public final fields.
 */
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
public class ServiceRequest implements Parcelable {
    public static final Parcelable.Creator<ServiceRequest> CREATOR = new Parcelable.Creator<ServiceRequest>() {
        @Override
        public ServiceRequest createFromParcel(Parcel source) {
            // A new MultiParcelCreator is built for each read and its result is cast. For this
            // argument it must produce a ServiceRequest, or a ClassCastException follows.
            return (ServiceRequest) new MultiParcelCreator(25).createFromParcel(source);
        }

        @Override
        public ServiceRequest[] newArray(int size) {
            return new ServiceRequest[size];
        }
    };

    /** No scopes. */
    public static final Scope[] NO_SCOPES = new Scope[0];
    /** No features. */
    public static final Feature[] NO_FEATURES = new Feature[0];

    public final int version;
    public final int serviceId;
    public final int clientLibraryVersion;
    public final String callingPackage;
    public final IBinder accountAccessor;
    public final Scope[] scopes;
    public final Bundle extraArgs;
    public final Account clientRequestedAccount;
    public final Feature[] defaultFeatures;
    public final Feature[] apiFeatures;
    public final boolean requestingTelemetryConfiguration;
    public final int requestId;
    public final boolean requestingConnectionInfo;
    public final String attributionTag;

    /**
     * Stores each argument as given. The arrays and the Bundle are not copied, so a caller that
     * later changes them also changes this request.
     */
    public ServiceRequest(int version, int serviceId, int clientLibraryVersion, String callingPackage, IBinder accountAccessor,
             Scope[] scopes, Bundle extraArgs, Account clientRequestedAccount, Feature[] defaultFeatures,
             Feature[] apiFeatures, boolean requestingTelemetryConfiguration, int requestId,
             boolean requestingConnectionInfo, String attributionTag) {
        this.version = version;
        this.serviceId = serviceId;
        this.clientLibraryVersion = clientLibraryVersion;
        this.callingPackage = callingPackage;
        this.accountAccessor = accountAccessor;
        this.scopes = scopes;
        this.extraArgs = extraArgs;
        this.clientRequestedAccount = clientRequestedAccount;
        this.defaultFeatures = defaultFeatures;
        this.apiFeatures = apiFeatures;
        this.requestingTelemetryConfiguration = requestingTelemetryConfiguration;
        this.requestId = requestId;
        this.requestingConnectionInfo = requestingConnectionInfo;
        this.attributionTag = attributionTag;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the request reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates serialization to the same helper family that reads the request back, which
        // keeps the write order matched with createFromParcel.
        MultiParcelCreator.writeGetServiceRequest(this, dest, flags);
    }
}
