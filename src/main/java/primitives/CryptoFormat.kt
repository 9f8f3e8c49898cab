package primitives

/** Ciphertext prefixes: a raw key has none. */
object CryptoFormat {
    @JvmField
    val RAW_PREFIX = ByteArray(0)
}
