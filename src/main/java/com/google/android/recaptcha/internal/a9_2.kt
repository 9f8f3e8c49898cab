package com.google.android.recaptcha.internal

/** datatransport Uploader state: c is the event sink, f the event store. */
class a9_2(@JvmField val c: Any?, @JvmField val f: Any?)
