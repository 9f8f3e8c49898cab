/*
 * Wraps a remote binder as a proxy under the sign-in service descriptor, exposing token-prefixed
 * parcel creation and void transactions through the base proxy.
 */
package identity

import android.os.IBinder
import android.os.Parcel
import blockstore.BaseProxy

/** Client side of the identity service binder. */
class IdentityService(remote: IBinder) : BaseProxy(remote, "com.google.android.gms.auth.api.identity.internal.ISignInService") {
    fun obtainParcel(): Parcel = obtainAndWriteInterfaceToken()

    fun transactVoid(code: Int, data: Parcel) = transactAndReadExceptionReturnVoid(code, data)
}
