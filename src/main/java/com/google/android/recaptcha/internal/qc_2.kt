package com.google.android.recaptcha.internal

/**
 * Base64 decoding as sendBatch uses it: c strips trailing padding, a.d is the number of bits per
 * character, and e decodes the characters into a buffer and returns the number of bytes written.
 */
class qc_2 private constructor(@JvmField val a: Alphabet) {
    class Alphabet(@JvmField val d: Int)

    fun c(chars: CharSequence): CharSequence {
        var end = chars.length
        while (end > 0 && chars[end - 1] == '=') {
            end--
        }
        return chars.subSequence(0, end)
    }

    fun e(target: ByteArray, chars: CharSequence): Int {
        val decoded = try {
            java.util.Base64.getDecoder().decode(c(chars).toString().padEnd((chars.length + 3) / 4 * 4, '='))
        } catch (e: IllegalArgumentException) {
            throw pc_2(e.message ?: "Invalid input")
        }
        System.arraycopy(decoded, 0, target, 0, decoded.size)
        return decoded.size
    }

    companion object {
        @JvmField
        val c = qc_2(Alphabet(6))
    }
}
