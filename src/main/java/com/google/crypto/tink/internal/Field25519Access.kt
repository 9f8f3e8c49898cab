@file:JvmName("Field25519Access")

package com.google.crypto.tink.internal

// Field25519's mult and square are package-private in Tink; these reach them by their real names.

fun field25519Mult(out: LongArray, a: LongArray, b: LongArray) = Field25519.mult(out, a, b)

fun field25519Square(out: LongArray, input: LongArray) = Field25519.square(out, input)

fun field25519Contract(input: LongArray): ByteArray = Field25519.contract(input)
