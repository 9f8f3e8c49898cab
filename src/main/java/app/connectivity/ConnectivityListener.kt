package app.connectivity

/**
 * Receives the platform's network configuration (the DNS servers and search domains of the
 * networks that NetworkCallbackHolder tracks) whenever it changes.
 */
fun interface ConnectivityListener {
    fun onConfigChanged(dnsConfig: String)
}
