package keyset

/** Tink keyset proto. */
typealias EncryptedKeyset = com.google.crypto.tink.proto.EncryptedKeyset
