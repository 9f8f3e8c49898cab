package keyset

/** The kind of a Tink key material. */
typealias KeyMaterialType = com.google.crypto.tink.proto.KeyData.KeyMaterialType
