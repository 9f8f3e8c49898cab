package identity

import com.google.android.gms.common.api.ApiMetadata

/** The identity API's call metadata. */
object IdentityApi {
    @JvmStatic
    fun metadata(): ApiMetadata = ApiMetadata.getEmptyInstance()
}
