package com.google.android.recaptcha.internal

import com.google.crypto.tink.internal.field25519Contract
import com.google.crypto.tink.internal.field25519Mult
import com.google.crypto.tink.internal.field25519Square

/** Field25519 arithmetic: mult multiplies, square squares, contract packs a field element into 32 bytes. */
object Field25519Ops {
    @JvmStatic
    fun mult(out: LongArray, a: LongArray, b: LongArray) = field25519Mult(out, a, b)

    @JvmStatic
    fun square(out: LongArray, input: LongArray) = field25519Square(out, input)

    @JvmStatic
    fun contract(input: LongArray): ByteArray = field25519Contract(input)
}
