package keyset

/** Tink keyset proto. */
typealias Keyset = com.google.crypto.tink.proto.Keyset
