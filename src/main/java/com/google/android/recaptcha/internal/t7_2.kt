package com.google.android.recaptcha.internal

/** Request options: a holds the URL prefixes that requests may go to. */
class t7_2(@JvmField val a: List<Any?>)
