/*
 * Builds the state of one auth flow: construction fills in a fresh PKCE code verifier and its
 * challenge. equals, hashCode and toString cover every constructor field plus the PKCE manager and
 * the nonce. The nonce stays null until it is set after construction. Because the nonce takes part
 * in equals and hashCode, changing it changes both results.
 */
package auth.params

import java.util.Base64
import app.push2.ErrorFactory
import format.ParamFormatter
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import metadata.RequestConfig
import oauth.AuthHost
import oauth.PkceManager

/**
 * Defaults give an empty uid list and zero for both int settings; JvmOverloads gives Java callers
 * overloads for them.
 */
class AuthState @JvmOverloads @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class) internal constructor(
        val host: AuthHost? = null,
        val appKey: String? = null,
        val apiType: String? = null,
        val desiredUid: String? = null,
        val alreadyAuthedUids: List<*> = listOf<Any>(),
        val sessionId: String? = null,
        val tokenAccessType: Int = 0,
        val requestConfig: RequestConfig? = null,
        val scope: String? = null,
        val includeGrantedScopes: Int = 0
) {
    /**
     * Each instance draws its own verifier from PkceManager.random, so two states built from the
     * same arguments normally get different verifiers.
     */
    val pkceManager = PkceManager().apply {
        // the code verifier is 128 random characters from the unreserved set
        val builder = StringBuilder()
        for (i in 0 until 128) {
            // The alphabet has 26+26+10+4 = 66 characters, so nextInt(66) yields an index from 0
            // to 65 and can reach every one.
            builder.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~"[PkceManager.random.nextInt(66)])
        }
        val verifier = builder.toString()
        codeVerifier = verifier
        // the code challenge is the encoded SHA-256 digest of the verifier without padding
        codeChallenge = try {
            // SHA-256 yields 32 bytes, which URL-safe Base64 encodes as 44 characters ending in
            // one '='; stripping it leaves a 43-character challenge.
            Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(charset("US-ASCII"))))
                    .replace(Regex("=+$"), "")
        } catch (e: NoSuchAlgorithmException) {
            // Both failures are rethrown as the wrapped error, so construction fails rather than
            // leaving the challenge unset.
            throw ErrorFactory.wrapError("Impossible", e)
        } catch (e: UnsupportedEncodingException) {
            throw ErrorFactory.wrapError("Impossible", e)
        }
    }
    var authStateNonce: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthState) return false

        if (host != other.host) return false
        // Equality also rests on how PkceManager compares, and each manager holds its own
        // instance's generated verifier and challenge.
        if (pkceManager != other.pkceManager) return false
        if (authStateNonce != other.authStateNonce) return false
        if (appKey != other.appKey) return false
        if (apiType != other.apiType) return false
        if (desiredUid != other.desiredUid) return false
        if (alreadyAuthedUids != other.alreadyAuthedUids) return false
        if (sessionId != other.sessionId) return false
        if (tokenAccessType != other.tokenAccessType) return false
        if (requestConfig != other.requestConfig) return false
        if (scope != other.scope) return false
        if (includeGrantedScopes != other.includeGrantedScopes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = host?.hashCode() ?: 0
        // the result slot is always null
        result = 31 * result
        result = 31 * result + pkceManager.hashCode()
        result = 31 * result + (authStateNonce?.hashCode() ?: 0)
        result = 31 * result + (appKey?.hashCode() ?: 0)
        result = 31 * result + (apiType?.hashCode() ?: 0)
        result = 31 * result + (desiredUid?.hashCode() ?: 0)
        result = 31 * result + alreadyAuthedUids.hashCode()
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        // Zero hashes to 0; other values go through Int.hashCode.
        result = 31 * result + (if (tokenAccessType == 0) 0 else tokenAccessType.hashCode())
        result = 31 * result + (requestConfig?.hashCode() ?: 0)
        result = 31 * result + (scope?.hashCode() ?: 0)
        // As with tokenAccessType, a zero setting contributes 0 and any other value contributes
        // itself.
        result = 31 * result + (if (includeGrantedScopes == 0) 0 else includeGrantedScopes.hashCode())
        return result
    }

    override fun toString(): String {
        return "State(" +
                "mHost=" + host +
                ", result=null" +
                ", mPKCEManager=" + pkceManager +
                ", mAuthStateNonce=" + authStateNonce +
                ", mAppKey=" + appKey +
                ", mApiType=" + apiType +
                ", mDesiredUid=" + desiredUid +
                ", mAlreadyAuthedUids=" + alreadyAuthedUids +
                ", mSessionId=" + sessionId +
                ", mTokenAccessType=" + ParamFormatter.formatTokenAccessType(tokenAccessType) +
                ", mRequestConfig=" + requestConfig +
                ", mScope=" + scope +
                ", mIncludeGrantedScopes=" + ParamFormatter.formatIncludeGrantedScopes(includeGrantedScopes) +
                ')'
    }
}
