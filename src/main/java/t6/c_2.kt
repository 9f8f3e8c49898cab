package t6

import android.os.IBinder
import android.os.Parcel
import blockstore.BaseProxy

/** Proxy of the reCAPTCHA base service. */
class c_2(remote: IBinder) : BaseProxy(remote, "com.google.android.gms.recaptchabase.internal.IRecaptchaBaseService") {
    /** Sends [data] as call [code] and checks the reply for an exception. */
    fun a(code: Int, data: Parcel) {
        transactAndReadExceptionReturnVoid(code, data)
    }
}
