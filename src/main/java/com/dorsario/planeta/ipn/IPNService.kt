package com.dorsario.planeta.ipn

import android.content.Intent
import android.net.VpnService
import android.os.IBinder
import app.ipn.IPNBinder
import callbacks.ServiceReadyCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The IPN VPN service. IPNApp binds it with the action com.dorsario.termipass.CONNECT and gets an
 * IPNBinder; IpnServiceConnection then starts it once (started/stopped).
 */
class IPNService : VpnService() {
    @JvmField
    @Volatile
    var started = false

    @JvmField
    @Volatile
    var stopped = false

    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The last connectivity status ("No Network", "Intranet", "P2P", "DERP"). */
    @JvmField
    @Volatile
    var status: String = ""

    override fun onBind(intent: Intent?): IBinder? {
        if (intent?.action == "com.dorsario.termipass.CONNECT") {
            return IPNBinder(this)
        }
        // The system binds VpnService.SERVICE_INTERFACE.
        return super.onBind(intent)
    }

    /** Starts the service's work; [ready] hears when it runs, unless it was stopped meanwhile. */
    fun start(ready: ServiceReadyCallback) {
        if (!stopped) {
            ready.invoke()
        }
    }

    /** Shows the connectivity status on the app's quick-settings tile while that is listening. */
    fun updateStatus(status: String) {
        this.status = status
        IPNApp.instance?.statusText = status
        synchronized(QuickToggleService.lock) {
            val tile = QuickToggleService.tile
            if (tile != null) {
                tile.subtitle = status
                tile.updateTile()
            }
        }
    }

    /** Shows the last status again, after the network flag changed (ToggleAppStateCoroutine). */
    fun watchNotifications() {
        updateStatus(status)
    }

    override fun onDestroy() {
        stopped = true
        scope.cancel()
        super.onDestroy()
    }
}
