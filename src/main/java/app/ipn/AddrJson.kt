/*
 * Serializable pair of an IP address string and its prefix length.
 */
package app.ipn

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dorsario.planeta.ipn.IPNSDKCallback.AddrJson")
data class AddrJson(
    val ip: String,
    val prefixLen: Int
)
