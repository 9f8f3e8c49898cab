/*
 * Binder object that the service calls back with an operation's Status; code 1 unpacks it and
 * settles the TaskCompletionSource, null on success and an ApiException on failure.
 */
package blockstore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Receives the service's status callback and completes the task with it. */
public class Stub extends Binder implements IInterface {
    public static final String DESCRIPTOR = "com.google.android.gms.common.api.internal.IStatusCallback";
    public final TaskCompletionSource callback;
    public final int kind;

    public Stub(TaskCompletionSource callback, int kind) {
        this.callback = callback;
        this.kind = kind;
        // Registers this object as the local implementation for DESCRIPTOR, so a same-process
        // queryLocalInterface returns it directly.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        // A 0 flag means no Status was sent; otherwise the Status parcelable follows.
        Status status = data.readInt() == 0 ? null : Status.CREATOR.createFromParcel(data);
        if (status != null && status.isSuccess()) {
            callback.setResult(null);
        } else {
            // A missing status is reported as RESULT_INTERNAL_ERROR, so the task still fails
            // rather than staying pending.
            callback.setException(new ApiException(status == null ? Status.RESULT_INTERNAL_ERROR : status));
        }
        return true;
    }
}
