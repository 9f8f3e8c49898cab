package crypto

/** Gets a JCA engine (a Cipher here) for an algorithm and provider. */
typealias EngineSource = com.google.crypto.tink.subtle.EngineWrapper<Any>
