package app.connectivity

import android.net.ConnectivityManager
import app.capture.MediaCaptureHelper
import app.network.ConnectivityCallback
import com.dorsario.planeta.ipn.IPNApp

/**
 * IPNApp's network monitor is a MediaCaptureHelper in its network role: first holds the app,
 * second the listener told about changes, third the ConnectivityManager and fourth the callback.
 */
typealias NetworkMonitor = MediaCaptureHelper

var NetworkMonitor.app: IPNApp?
    get() = first as IPNApp?
    set(value) {
        first = value
    }

var NetworkMonitor.listener: Any?
    get() = second
    set(value) {
        second = value
    }

var NetworkMonitor.connectivityManager: ConnectivityManager?
    get() = third as ConnectivityManager?
    set(value) {
        third = value
    }

var NetworkMonitor.callback: ConnectivityCallback?
    get() = fourth as ConnectivityCallback?
    set(value) {
        fourth = value
    }
