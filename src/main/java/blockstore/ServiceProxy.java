package blockstore;

import android.os.IBinder;

/** Client side of the blockstore service. */
public class ServiceProxy extends BaseProxy {
    public ServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.auth.blockstore.internal.IBlockstoreService");
    }
}
