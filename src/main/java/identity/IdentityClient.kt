package identity

import android.content.Context
import blockstore.ServiceHolder

/** The connected identity client: its service proxy and context. */
interface IdentityClient : ServiceHolder {
    fun getContext(): Context
}
