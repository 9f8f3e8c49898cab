package app.filesystem

/**
 * How file text is encoded: a named charset, or unspecified (raw bytes as Base64).
 */
sealed class CharsetOptions {
    companion object {
        /** UTF-8, used when a named charset is unknown. */
        @JvmField
        val DEFAULT: CharsetOptions = SpecifiedCharset(Charsets.UTF_8)
    }
}
