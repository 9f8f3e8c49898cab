package com.google.android.recaptcha.internal

/**
 * Base64 decoding as sendBatch uses it: trimPadding strips trailing padding, alphabet.bitsPerChar is the number of bits per
 * character, and decodeTo decodes the characters into a buffer and returns the number of bytes written.
 */
class Base64Decoding private constructor(@JvmField val alphabet: Alphabet) {
    class Alphabet(@JvmField val bitsPerChar: Int)

    fun trimPadding(chars: CharSequence): CharSequence {
        var end = chars.length
        while (end > 0 && chars[end - 1] == '=') {
            end--
        }
        return chars.subSequence(0, end)
    }

    fun decodeTo(target: ByteArray, chars: CharSequence): Int {
        val decoded = try {
            java.util.Base64.getDecoder().decode(trimPadding(chars).toString().padEnd((chars.length + 3) / 4 * 4, '='))
        } catch (e: IllegalArgumentException) {
            throw DecodingException(e.message ?: "Invalid input")
        }
        System.arraycopy(decoded, 0, target, 0, decoded.size)
        return decoded.size
    }

    companion object {
        @JvmField
        val base64 = Base64Decoding(Alphabet(6))
    }
}
