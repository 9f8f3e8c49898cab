package com.google.android.recaptcha.internal

import app.delegate.MultiTaskDelegate

/** Ed25519 point in XYZT form: xyz holds X, Y, Z (kind 17) and t holds T. */
class PartialXyzt(@JvmField val xyz: MultiTaskDelegate, @JvmField val t: LongArray)
