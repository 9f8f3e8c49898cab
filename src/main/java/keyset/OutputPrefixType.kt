package keyset

/** Tink keyset proto. */
typealias OutputPrefixType = com.google.crypto.tink.proto.OutputPrefixType
