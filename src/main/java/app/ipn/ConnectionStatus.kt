package app.ipn

/** IpnServiceConnection's name for the tunnel's connectivity class. */
typealias ConnectionStatus = ConnectivityState
