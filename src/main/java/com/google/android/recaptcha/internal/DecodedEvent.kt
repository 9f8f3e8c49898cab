package com.google.android.recaptcha.internal

/**
 * A decoded event payload: its first byte is the case number (caseNumber, 0 when empty) and the rest is
 * the case's content, handed out by firstCaseContent (case 1) and secondCaseContent (case 2).
 */
class DecodedEvent private constructor(private val case: Int, private val content: ByteArray) {
    fun caseNumber(): Int = case

    fun firstCaseContent(): ByteArray = content

    fun secondCaseContent(): ByteArray = content

    companion object {
        @JvmStatic
        fun parse(bytes: ByteArray): DecodedEvent {
            if (bytes.isEmpty()) {
                return DecodedEvent(0, bytes)
            }
            return DecodedEvent(bytes[0].toInt(), bytes.copyOfRange(1, bytes.size))
        }
    }
}
