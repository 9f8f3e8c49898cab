package com.google.android.recaptcha.internal

/** Thrown when text is not valid in the encoding. */
class DecodingException(message: String) : Exception(message)
