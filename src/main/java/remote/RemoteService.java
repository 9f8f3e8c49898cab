package remote;

import android.os.IBinder;
import android.os.Parcel;

import blockstore.BaseProxy;

/** Proxy of a remote Play services service. */
public class RemoteService extends BaseProxy {
    public RemoteService(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }

    /** Sends {@code data} as call {@code code} and checks the reply for an exception. */
    public void transact(int code, Parcel data) {
        transactAndReadExceptionReturnVoid(code, data);
    }
}
