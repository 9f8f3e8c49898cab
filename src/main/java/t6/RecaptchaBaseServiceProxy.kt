package t6

import android.os.IBinder
import android.os.Parcel
import blockstore.BaseProxy

/** Proxy of the reCAPTCHA base service. */
class RecaptchaBaseServiceProxy(remote: IBinder) : BaseProxy(remote, "com.google.android.gms.recaptchabase.internal.IRecaptchaBaseService") {
    /** Sends [data] as call [code] and checks the reply for an exception. */
    fun send(code: Int, data: Parcel) {
        transactAndReadExceptionReturnVoid(code, data)
    }
}
