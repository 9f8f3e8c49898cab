/*
 * Ties IPNApp's fields to the binding's lifecycle. On connect, it stores the service taken from
 * the binder and records whether the active network currently offers internet in a fresh checker.
 * It then launches the service's start block if the service has not started yet. On disconnect, it
 * clears every field it set, plus the connecting flag. A dead or null binding logs an error and
 * calls app.unbindIpnService().
 */
package app.ipn

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.IBinder
import android.util.Log
import callbacks.ServiceReadyCallback
import com.google.android.recaptcha.internal.ServiceStartBlock
import com.dorsario.planeta.ipn.IPNApp
import kotlinx.coroutines.launch
import evmenia.EvmeNiaChecker

// Keeps IPNApp in sync with the bound IPNService
class IpnServiceConnection(val app: IPNApp) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // Any binder that is not an IPNBinder throws ClassCastException here.
        val ipnService = (service as IPNBinder).service
        app.service = ipnService
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        val hasInternet: Boolean
        // With no active network or no capabilities for it, the checker starts out reporting no
        // internet.
        if (activeNetwork == null || networkCapabilities == null) {
            hasInternet = false
        } else {
            hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        }
        // A new checker replaces the old one on every connection, so no state carries over from a
        // previous binding.
        val state = EvmeNiaChecker(1)
        state.hasInternet = hasInternet
        state.vpnStatus = ""
        state.lastState = ConnectivityState.IDLE
        app.connectivityChecker = state
        val current = app.service
        if (current != null) {
            val callback = ServiceReadyCallback(app, 17)
            // start the service only once
            if (!current.started) {
                // The flags are set before launch, so a second connection arriving while the start
                // block runs sees started and skips the launch.
                current.stopped = false
                current.started = true
                current.scope.launch(block = ServiceStartBlock(current, callback, null, 13))
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // After this, the app treats the service as unbound until the next onServiceConnected.
        app.service = null
        app.serviceConnection = null
        app.connectivityChecker = null
        app.connecting = false
    }

    override fun onBindingDied(name: ComponentName) {
        Log.e("IPN", "Service binding died")
        app.unbindIpnService()
    }

    override fun onNullBinding(name: ComponentName) {
        Log.e("IPN", "Null service binding")
        app.unbindIpnService()
    }
}
