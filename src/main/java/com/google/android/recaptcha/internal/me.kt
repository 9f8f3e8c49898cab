package com.google.android.recaptcha.internal

import com.google.crypto.tink.internal.field25519Contract
import com.google.crypto.tink.internal.field25519Mult
import com.google.crypto.tink.internal.field25519Square

/** Field25519 arithmetic: B multiplies, D squares, G packs a field element into 32 bytes. */
object me {
    @JvmStatic
    fun B(out: LongArray, a: LongArray, b: LongArray) = field25519Mult(out, a, b)

    @JvmStatic
    fun D(out: LongArray, input: LongArray) = field25519Square(out, input)

    @JvmStatic
    fun G(input: LongArray): ByteArray = field25519Contract(input)
}
