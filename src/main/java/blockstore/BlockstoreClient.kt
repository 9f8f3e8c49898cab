package blockstore

/** The connected blockstore client. */
typealias BlockstoreClient = ServiceHolder
