package keyset

/** A key of a Tink keyset. */
typealias Key = com.google.crypto.tink.proto.Keyset.Key
