package app.ipn

import app.network.ConnectivityCallback

/** IpnInitTask's name for NetworkCallbackHolder. */
typealias NetworkCallbackRegistry = NetworkCallbackHolder

/** The process-wide callback (NetworkCallbackHolder.callback). */
var NetworkCallbackHolder.defaultCallback: ConnectivityCallback?
    get() = callback
    set(value) {
        callback = value
    }
