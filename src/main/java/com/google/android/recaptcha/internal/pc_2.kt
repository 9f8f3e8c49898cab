package com.google.android.recaptcha.internal

/** Thrown when text is not valid in the encoding. */
class pc_2(message: String) : Exception(message)
