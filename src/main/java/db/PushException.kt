package db

/**
 * Thrown by app.push2.PushCrypto when a push envelope cannot be decrypted for this device
 * (its key id names another key).
 */
class PushException(message: String) : Exception(message)
