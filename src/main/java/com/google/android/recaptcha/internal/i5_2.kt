package com.google.android.recaptcha.internal

/**
 * A decoded event payload: its first byte is the case number (B, 0 when empty) and the rest is
 * the case's content, handed out by w (case 1) and x (case 2).
 */
class i5_2 private constructor(private val case: Int, private val content: ByteArray) {
    fun B(): Int = case

    fun w(): ByteArray = content

    fun x(): ByteArray = content

    companion object {
        @JvmStatic
        fun y(bytes: ByteArray): i5_2 {
            if (bytes.isEmpty()) {
                return i5_2(0, bytes)
            }
            return i5_2(bytes[0].toInt(), bytes.copyOfRange(1, bytes.size))
        }
    }
}
