package messaging;

import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

/** The messenger of a bound messaging service; the binder must be an IMessenger. */
public final class IpcMessenger {
    public final Messenger messenger;

    public IpcMessenger(IBinder binder) throws RemoteException {
        String descriptor = binder.getInterfaceDescriptor();
        if (!"android.os.IMessenger".equals(descriptor)) {
            throw new RemoteException("Invalid interface descriptor: " + descriptor);
        }
        this.messenger = new Messenger(binder);
    }
}
