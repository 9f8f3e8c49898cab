package app.ipn

import android.content.ComponentName
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.os.IBinder
import android.util.Log
import callbacks.ServiceReadyCallback
import com.google.android.recaptcha.internal.z5_2
import com.dorsario.planeta.ipn.IPNApp
import kotlinx.coroutines.launch
import state.ConnectionState
import state.hasInternet
import state.message
import state.status

// Keeps IPNApp in sync with the bound IPNService
class IpnServiceConnection(val app: IPNApp) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // Assumes the binder is an IPNBinder; any other binder throws ClassCastException.
        val ipnService = (service as IPNBinder).service
        app.service = ipnService
        val connectivityManager = app.getSystemService("connectivity") as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        val hasInternet: Boolean
        // No active network or no capabilities counts as offline.
        if (activeNetwork == null || networkCapabilities == null) {
            hasInternet = false
        } else {
            // Capability 12 is Android's INTERNET.
            hasInternet = networkCapabilities.hasCapability(12)
            networkCapabilities.hasTransport(4)
        }
        val state = ConnectionState(1)
        state.hasInternet = hasInternet
        state.message = ""
        state.status = ConnectionStatus.IDLE
        app.keyHelper = state
        val current = app.service
        if (current != null) {
            val callback = ServiceReadyCallback(app, 17)
            // start the service only once
            if (!current.started) {
                // Cleared before launch so the coroutine does not see a leftover stop flag.
                current.stopped = false
                current.started = true
                current.scope.launch(block = z5_2(current, callback, null, 13))
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // Clears all binding state so the next connect attempt starts fresh.
        app.service = null
        app.serviceConnection = null
        app.keyHelper = null
        app.connecting = false
    }

    override fun onBindingDied(name: ComponentName) {
        Log.e("IPN", "Service binding died")
        // A dead binding is not restored by the system, so the connection is dropped for a later
        // rebind.
        app.unbindIpnService()
    }

    override fun onNullBinding(name: ComponentName) {
        Log.e("IPN", "Null service binding")
        // The service returned no binder, so this binding can never deliver one.
        app.unbindIpnService()
    }
}
