/*
 * Holds the parameters of an auth request, with value equality over the user id list, request
 * config, host and scope. hashCode and toString add fixed constants and fixed text for the other
 * settings. Two instances that match in those four fields therefore compare equal and hash alike.
 */
package auth.params

import metadata.RequestConfig
import oauth.AuthHost

class AuthParameters(
        val alreadyAuthedUids: List<*>,
        val requestConfig: RequestConfig,
        val host: AuthHost,
        val scope: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthParameters) return false

        if (alreadyAuthedUids != other.alreadyAuthedUids) return false
        if (requestConfig != other.requestConfig) return false
        if (host != other.host) return false
        if (scope != other.scope) return false

        return true
    }

    override fun hashCode(): Int {
        // the fixed leading fields are folded into constants
        var result = 1400357515
        result = 31 * result + 49
        result = 31 * result
        result = 31 * result + alreadyAuthedUids.hashCode()
        result = 31 * result
        // 2.hashCode() is just 2, so this step adds a fixed value.
        result = 31 * result + 2.hashCode()
        result = 31 * result + requestConfig.hashCode()
        result = 31 * result + host.hashCode()
        result = 31 * result + (scope?.hashCode() ?: 0)
        result = 31 * result
        return result
    }

    override fun toString(): String {
        val alreadyAuthedUids = alreadyAuthedUids.toString()
        val requestConfig = requestConfig.toString()
        // Only the uid list, request config, host and scope vary; every other field in this text
        // is fixed.
        return "AuthParameters(sAppKey=YOUR_APP_KEY, sApiType=1, sDesiredUid=null, sAlreadyAuthedUids=$alreadyAuthedUids, sSessionId=null, sTokenAccessType=OFFLINE, sRequestConfig=$requestConfig, sHost=$host, sScope=$scope, " +
                "sIncludeGrantedScopes=null)"
    }
}
