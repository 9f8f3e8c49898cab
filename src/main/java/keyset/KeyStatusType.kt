package keyset

/** Tink keyset proto. */
typealias KeyStatusType = com.google.crypto.tink.proto.KeyStatusType
