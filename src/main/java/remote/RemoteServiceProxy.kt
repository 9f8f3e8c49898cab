package remote

/** Client side of a Play services binder. */
typealias RemoteServiceProxy = blockstore.BaseProxy
