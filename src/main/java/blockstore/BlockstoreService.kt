package blockstore

/** Client side of the blockstore service binder. */
typealias BlockstoreService = BaseProxy
