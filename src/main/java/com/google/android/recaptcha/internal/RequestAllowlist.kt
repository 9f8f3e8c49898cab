package com.google.android.recaptcha.internal

/** Request options: urlPrefixes holds the URL prefixes that requests may go to. */
class RequestAllowlist(@JvmField val urlPrefixes: List<Any?>)
