package remote;

import blockstore.ServiceHolder;

/** The connected client of a remote Play services API; getService() gives its service proxy. */
public interface RemoteClient extends ServiceHolder {
}
