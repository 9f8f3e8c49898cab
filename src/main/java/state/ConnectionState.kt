package state

import evmenia.EvmeNiaChecker

/** IpnServiceConnection's name for the connectivity-state checker (kind 1), with its field names. */
typealias ConnectionState = EvmeNiaChecker

/** Whether the device has a network with internet (networkProvider). */
var EvmeNiaChecker.hasInternet: Boolean
    get() = networkProvider
    set(value) {
        networkProvider = value
    }

/** The VPN status text ("Running" when up; vpnStatusProvider). */
var EvmeNiaChecker.message: Any?
    get() = vpnStatusProvider
    set(value) {
        vpnStatusProvider = value
    }

/** The last connectivity state (lastState). */
var EvmeNiaChecker.status: java.io.Serializable?
    get() = lastState
    set(value) {
        lastState = value
    }
