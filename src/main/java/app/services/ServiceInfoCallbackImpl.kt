/*
 * Per-service ServiceInfoCallback for API 34 and above, registered by NsdDiscoveryListener for one
 * service and one discovery session. Updates write the first host address and port into resultMap,
 * and a lost service removes its entry. Each of these calls postList(0L). A registration failure
 * calls postList() without changing resultMap.
 */
package app.services

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import com.dorsario.planeta.mdns.DNSServicePlugin

@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
class ServiceInfoCallbackImpl(
    val plugin: DNSServicePlugin,
    val discoveryId: Int,
    val serviceInfo: NsdServiceInfo
) : NsdManager.ServiceInfoCallback {

    override fun onServiceInfoCallbackRegistrationFailed(errorCode: Int) {
        Log.e("NsdManager", "Resolve failed2: $errorCode")
        plugin.postList()
    }

    override fun onServiceInfoCallbackUnregistered() {
        Log.e("NsdManager", "Service resolved2 Unregistered")
    }

    override fun onServiceLost() {
        // GUARD: discard callback if this discovery session was stopped
        if (!plugin.isCurrentDiscovery(discoveryId)) return
        Log.e("NsdManager", "Service resolved2 lost")
        // The removal uses the name captured at registration, not the name from any later update.
        plugin.resultMap.remove(serviceInfo.serviceName)
        plugin.postList(0L)
    }

    override fun onServiceUpdated(serviceInfo: NsdServiceInfo) {
        // GUARD: discard callback if this discovery session was stopped
        if (!plugin.isCurrentDiscovery(discoveryId)) return
        serviceInfo.toString()
        val addresses = serviceInfo.hostAddresses
        // An update without host addresses leaves resultMap unchanged but still posts the list.
        if (addresses != null && !addresses.isEmpty()) {
            val name = serviceInfo.serviceName
            var address = addresses.get(0).toString()
            if (address.startsWith("/")) {
                address = address.substring(1)
            }
            val port = serviceInfo.port
            val entryTimestamp = System.currentTimeMillis()
            plugin.resultMap.put(name!!, DiscoveredService(entryTimestamp, name, address, port))
        }
        plugin.postList(0L)
    }
}
