/*
 * Receives NsdManager discovery events for one discovery session and feeds them into the plugin's
 * shared state: discoveredNames, registeredServices, callbackMap and resultMap. Start and stop
 * outcomes settle the saved bridge calls whose ids the plugin holds in startCallId and stopCallId.
 * A found service is handled once per name. On API 34 and above a ServiceInfoCallbackImpl is
 * registered on a single-thread executor; below that, a DispatchTask of kind 0 is posted to the
 * main handler to call resolveService. Found and lost events from a discovery id that is no longer
 * current are ignored.
 */
package app.services

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Build
import android.util.Log
import com.dorsario.planeta.mdns.DNSServicePlugin
import java.util.concurrent.Executors

class NsdDiscoveryListener(
    val plugin: DNSServicePlugin,
    val discoveryId: Int
) : NsdManager.DiscoveryListener {

    override fun onDiscoveryStarted(regType: String) {
        // An empty startCallId means no saved call is waiting, so nothing is resolved. The stop
        // handler below follows the same rule with stopCallId.
        if (plugin.startCallId.length > 0) {
            val call = plugin.bridge.getSavedCall(plugin.startCallId)
            call?.resolve()
        }
    }

    override fun onDiscoveryStopped(serviceType: String) {
        if (plugin.stopCallId.length > 0) {
            val call = plugin.bridge.getSavedCall(plugin.stopCallId)
            call?.resolve()
        }
    }

    override fun onServiceFound(serviceInfo: NsdServiceInfo) {
        // GUARD: discard event from stale discovery session
        if (!plugin.isCurrentDiscovery(discoveryId)) return
        // Track this service name
        plugin.discoveredNames.add(serviceInfo.serviceName)
        val serviceStr = serviceInfo.toString()
        val resultMapStr = plugin.resultMap.toString()
        val callbackMapStr = plugin.callbackMap.toString()
        val registeredServicesStr = plugin.registeredServices.toString()
        val sdkInt = Build.VERSION.SDK_INT

        // Check if this service is already registered
        val existingService = plugin.registeredServices.get(serviceInfo.serviceName)
        // registeredServices acts as the dedup set: a name already present starts no second
        // callback or resolve.
        if (existingService != null) {
            // Already registered, skip
        } else {
            // New service found - register it
            plugin.registeredServices.put(serviceInfo.serviceName, serviceInfo)

            if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Use ServiceInfoCallback for Android 14+ (API 34+)
                val callback = ServiceInfoCallbackImpl(plugin, discoveryId, serviceInfo)
                // The executor is created on first use and then reused, so every
                // ServiceInfoCallback registered here delivers on that one thread.
                if (plugin.executor == null) {
                    plugin.executor = Executors.newSingleThreadExecutor()
                }
                // callbackMap keeps the callback under the service name; a later entry for the
                // same name would replace it.
                plugin.callbackMap.put(serviceInfo.serviceName, callback)
                plugin.nsdManager.registerServiceInfoCallback(
                    serviceInfo, plugin.executor!!, callback
                )
            } else {

                // Android < 14: resolve through resolveService, dispatched to the main thread
                plugin.mainHandler.post(DispatchTask(plugin, serviceInfo, discoveryId, 0))
            }
        }
    }

    /**
     * Unlike found events, a lost service is not removed from registeredServices here.
     */
    override fun onServiceLost(serviceInfo: NsdServiceInfo) {
        // GUARD: discard event from stale discovery session
        if (!plugin.isCurrentDiscovery(discoveryId)) return
        // Remove from discovered names - service is gone
        plugin.discoveredNames.remove(serviceInfo.serviceName)
        val serviceStr = serviceInfo.toString()

        // Unregister callback for this service
        plugin.unregisterCallback(serviceInfo)

        // Post the updated list
        plugin.postList()
    }

    /**
     * Failure to start settles the saved start call through finishDiscoveryWithError with the same
     * message that is logged. Without a start call id, only the log happens.
     */
    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
        Log.e("NsdManager", "Start Discovery failed: Error code:$errorCode")
        if (plugin.startCallId.length > 0) {
            val call = plugin.bridge.getSavedCall(plugin.startCallId)
            plugin.finishDiscoveryWithError(call, "Start Discovery failed: Error code:$errorCode")
        }
    }

    /**
     * The same handling as a start failure, but for the saved stop call.
     */
    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
        Log.e("NsdManager", "Stop Discovery failed: Error code:$errorCode")
        if (plugin.stopCallId.length > 0) {
            val call = plugin.bridge.getSavedCall(plugin.stopCallId)
            plugin.finishDiscoveryWithError(call, "Stop Discovery failed: Error code:$errorCode")
        }
    }
}
