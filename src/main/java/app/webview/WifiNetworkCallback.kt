package app.webview

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.os.Build
import android.os.Handler
import androidx.annotation.RequiresApi
import com.dorsario.planeta.plugins.AndroidUniversalPlugin
import java.util.concurrent.atomic.AtomicBoolean

/**
 * getWifiSSID's network callback (API 31+): reads the SSID of the Wi-Fi network and hands it to
 * the plugin, which settles the call once. Location info must be asked for, or the SSID is
 * redacted.
 */
@RequiresApi(Build.VERSION_CODES.S)
class WifiNetworkCallback(
    val handler: Handler,
    val plugin: AndroidUniversalPlugin,
    val callbackId: String,
    val completed: AtomicBoolean,
    val timeoutHolder: Array<Runnable?>,
    val callbackHolder: Array<ConnectivityManager.NetworkCallback?>,
    val connectivityManager: ConnectivityManager,
) : ConnectivityManager.NetworkCallback(FLAG_INCLUDE_LOCATION_INFO) {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        val wifiInfo = networkCapabilities.transportInfo as? WifiInfo ?: return
        plugin.finishWifiInfoRead(
            handler, callbackId, completed, timeoutHolder, callbackHolder, connectivityManager,
            plugin.normalizeSsid(wifiInfo.ssid), "unknown ssid",
        )
    }
}
