package auth

import android.os.IBinder
import android.os.Parcel
import blockstore.BaseProxy

/** Proxy of the Play services auth service. */
class AuthService(remote: IBinder, descriptor: String) : BaseProxy(remote, descriptor) {
    /** A parcel that starts with the service's interface token. */
    fun newRequest(): Parcel = obtainAndWriteInterfaceToken()

    /** Sends [data] as call [code] and checks the reply for an exception. */
    fun send(code: Int, data: Parcel) {
        transactAndReadExceptionReturnVoid(code, data)
    }
}
