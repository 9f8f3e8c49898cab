package com.google.android.recaptcha.internal

import app.delegate.MultiTaskDelegate

/** Ed25519 point in XYZT form: a holds X, Y, Z (kind 17) and b holds T. */
class cd_2(@JvmField val a: MultiTaskDelegate, @JvmField val b: LongArray)
