package com.google.android.recaptcha.internal

import com.google.crypto.tink.internal.EllipticCurvesUtil
import java.security.spec.ECPoint
import java.security.spec.EllipticCurve

/** Checks that a point lies on the curve (throws GeneralSecurityException otherwise). */
object fd_2 {
    @JvmStatic
    fun a(point: ECPoint, curve: EllipticCurve) = EllipticCurvesUtil.checkPointOnCurve(point, curve)
}
