/*
 * Runs DNS-SD discovery for one configured service type and sends the found services to JavaScript
 * as "onServiceUpdated" events. start chooses a path by SDK level. Below Android 14 it builds a
 * JmDNS instance on a worker pool, holds a multicast lock and retries pending names on a timer.
 * Otherwise it starts NsdManager discovery with an NsdDiscoveryListener. The JmDNS resolve path
 * writes into resultMap and calls postList, which reduces the map to one entry per host and hands
 * that snapshot to a ServiceNotifier coroutine. The resolve, retry and post steps each capture a
 * session id and check isCurrentDiscovery before acting, so work left over from an earlier start,
 * or running after stop, is dropped.
 */
package com.dorsario.planeta.mdns

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import app.services.NsdDiscoveryListener
import app.services.ServiceEventListener
import app.services.DiscoveredService
import app.services.ServiceListFetch
import app.services.ServiceNotifier

import bc.resolveServiceInfo

import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import javax.jmdns.JmDNS
import javax.jmdns.ServiceListener
import javax.jmdns.impl.JmDNSImpl
import javax.jmdns.impl.ServiceInfoImpl

import kotlinx.coroutines.launch

/**
 * The bridge exposes the plugin under this name, and JavaScript reaches start and stop through it.
 */
@CapacitorPlugin(name = "DNSServicePlugin")
class DNSServicePlugin : Plugin() {
    /**
     * Keyed by NSD service name; unregisterCallback does nothing for names that are not in this
     * map.
     */
    val registeredServices = ConcurrentHashMap<String, NsdServiceInfo>()
    /**
     * One ServiceInfoCallback per service name, used only on Android 14 and above so it can be
     * unregistered later.
     */
    val callbackMap = ConcurrentHashMap<String, NsdManager.ServiceInfoCallback>()
    /**
     * Assigned in load, so start and stop depend on load having run first.
     */
    lateinit var nsdManager: NsdManager
    /**
     * Held only while JmDNS runs: startWithJmDNS acquires it and stopJmDNSInternal releases it.
     */
    private var multicastLock: WifiManager.MulticastLock? = null
    /**
     * Re-evaluated on every read; it is true below API 34, which selects the JmDNS path in start
     * and stop.
     */
    private val useJmDNS get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    // JmDNS
    var jmDNS: JmDNS? = null
    /**
     * A four-thread pool that is replaced on each JmDNS start and shut down by stopJmDNS.
     */
    var jmDNSExecutor: ExecutorService? = null
    /**
     * Kept so that teardown removes exactly the listener that was added.
     */
    private var jmDNSServiceListener: ServiceListener? = null
    var jmDNSServiceType = ""
    /**
     * Names that currently count as present. postList skips results whose name is missing here,
     * and the retry only resolves names that are here. Both start and stop clear it.
     */
    val discoveredNames: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet()

    // NSD callback pool
    val resultMap = ConcurrentHashMap<String, DiscoveredService>()
    /**
     * Reset to false on every start.
     */
    var resolveListenerBusy = AtomicBoolean(false)
    /**
     * Volatile because it is written on the plugin-call thread and read from resolve threads, the
     * main handler and the worker pool.
     */
    @Volatile
    private var discoveryActive: Boolean = false
    /**
     * Only one NSD listener is kept at a time; start stops the previous one before creating a new
     * one.
     */
    private var discoveryListener: NsdManager.DiscoveryListener? = null
    /**
     * Cleared on start; below Android 14, unregisterCallback removes the entries that match a
     * name.
     */
    var pendingNsdServices = ConcurrentLinkedQueue<NsdServiceInfo>()
    var executor: ExecutorService? = null

    /**
     * Created on first use. Posting to it moves result updates, saved-call resolution and event
     * emission onto the main thread.
     */
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Holds the coroutine context and the current job; postList cancels that job before it
     * launches a new one.
     */
    private lateinit var serviceNotifier: ServiceNotifier

    /**
     * Set from the sessionId that JavaScript passes to start, and sent back with every event.
     */
    @Volatile
    private var discoverySessionId: Int = 0

    /**
     * Capacitor calls this once when the plugin loads, before any plugin method runs.
     */
    override fun load() {
        super.load()
        nsdManager = activity.getSystemService(Context.NSD_SERVICE) as NsdManager
        serviceNotifier = ServiceNotifier()
    }

    // ---- 工具方法 ----

    fun finishDiscoveryWithError(
        call: PluginCall?,
        message: String
    ) {
        // A null call, such as a saved call that the bridge no longer has, is skipped without
        // error.
        call?.reject(message)
    }

    /**
     * Both conditions must hold. For example, after start with 3 and then start with 4, a resolve
     * thread that captured 3 gets false and its result is dropped. After stop, every id gets
     * false.
     */
    fun isCurrentDiscovery(sessionId: Int): Boolean {
        return discoveryActive && sessionId == discoverySessionId
    }

    private fun getLocalIpAddress(): InetAddress? {
        try {
            val wm = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ipAddress = wm.connectionInfo.ipAddress
            if (ipAddress != 0) {
                val bytes = byteArrayOf(
                    (ipAddress and 0xff).toByte(),
                    (ipAddress shr 8 and 0xff).toByte(),
                    (ipAddress shr 16 and 0xff).toByte(),
                    (ipAddress shr 24 and 0xff).toByte()
                )
                return InetAddress.getByAddress(bytes)
            }
        } catch (e: Exception) {
            android.util.Log.e("JmDNS", "Failed to get local IP address", e)
        }
        return null
    }

    /**
     * Android Wi-Fi filters incoming multicast unless a multicast lock is held, and JmDNS needs
     * those packets to see mDNS replies.
     */
    private fun acquireMulticastLock() {
        try {
            val wm = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            multicastLock = wm.createMulticastLock("jmdns-multicast-lock")
            multicastLock?.setReferenceCounted(true)
            multicastLock?.acquire()
        } catch (e: Exception) {
            android.util.Log.e("JmDNS", "Failed to acquire multicast lock", e)
        }
    }

    private fun releaseMulticastLock() {
        try {
            // The isHeld check stops a release call on a lock that is not held.
            multicastLock?.let { if (it.isHeld) it.release() }
            multicastLock = null
        } catch (e: Exception) {
            android.util.Log.e("JmDNS", "Failed to release multicast lock", e)
        }
    }

    // ---- Resolve ----

    fun resolveServiceWithRetry(type: String, serviceName: String, maxRetries: Int, timeoutPerAttemptMs: Long, sessionId: Int) {
        // Makes up to maxRetries JmDNS resolve attempts. It returns early if the session changed,
        // or if the name already has a result, in which case it also drops the name from
        // pendingServices. An attempt with no data, or with only link-local IPv6, moves straight
        // on to the next attempt. Exceptions are logged and the loop continues.
        var resolved = false
        for (attempt in 1..maxRetries) {
            if (!isCurrentDiscovery(sessionId)) { return }
            if (resolved) { return }
            if (resultMap.containsKey(serviceName)) { pendingServices.remove(serviceName); return }
            try {
                var serviceInfo: ServiceInfoImpl? = null
                val client = jmDNS
                if (client != null) {
                    val info = (client as JmDNSImpl).resolveServiceInfo(type, serviceName, "", false)
                    // The returned info is the monitor object, so the wait below has to run inside
                    // this block.
                    synchronized(info) {
                        // Wait up to timeoutPerAttemptMs, in 200 ms slices, for the info to be resolved
                        var loops = timeoutPerAttemptMs / 200L
                        // For example, 2000 ms gives 10 slices, while 150 ms divides to 0 and is
                        // raised to one 200 ms slice.
                        if (loops < 1L) loops = 1L
                        for (i in 0 until loops) {
                            if (info.hasData()) break
                            // A notify on info or an interrupt ends the wait early, and the
                            // hasData check then decides whether to keep looping; interrupts are
                            // swallowed.
                            try { (info as Object).wait(200L) }
                            catch (_: InterruptedException) {}
                        }
                    }
                    if (info.hasData()) serviceInfo = info
                }
                // Checked again because the wait may have lasted the whole timeout.
                if (!isCurrentDiscovery(sessionId)) { return }

                if (serviceInfo != null) {
                    val addresses4: Array<Inet4Address>? = serviceInfo.inet4Addresses
                    val addresses6: Array<Inet6Address>? = serviceInfo.inet6Addresses
                    val port = serviceInfo.port
                    // The result is stored under the name JmDNS reports, while pendingServices is
                    // trimmed by the requested name.
                    val resolvedName = serviceInfo.name
                    val ips4 = addresses4?.map { it.hostAddress }
                    val ips6 = addresses6?.map { it.hostAddress }
                    ips4.toString()
                    ips6.toString()

                    // The first IPv4 address wins; IPv6 is used only when there is no IPv4
                    // address.
                    if (addresses4 != null && addresses4.isNotEmpty()) {
                        val hostAddress = addresses4[0].hostAddress
                        val timestamp = System.currentTimeMillis()
                        resolved = true
                        pendingServices.remove(serviceName)
                        // resultMap writes and postList run on the main thread, and the session is
                        // checked again because the post runs later.
                        mainHandler.post {
                            if (isCurrentDiscovery(sessionId)) {
                                val existing = resultMap[resolvedName]
                                // Only a new name or a changed host or port triggers a list post,
                                // so repeated resolutions of the same service send nothing.
                                if (existing == null || existing.host != hostAddress || existing.port != port) {
                                    resultMap[resolvedName] = DiscoveredService(timestamp, resolvedName, hostAddress ?: "", port)
                                    resultMap.size
                                    // A 500 ms delay, shorter than postList's 2000 ms default, so
                                    // fresh results appear sooner.
                                    postList(500L)
                                }
                            }
                        }
                        return
                    } else if (addresses6 != null && addresses6.isNotEmpty()) {
                        // Skips fe80 link-local addresses and takes the first other one; if every
                        // address is link-local, this attempt records nothing.
                        val globalAddr = addresses6.firstOrNull { !it.hostAddress.orEmpty().startsWith("fe80", ignoreCase = true) }
                        if (globalAddr != null) {
                            val hostAddress = globalAddr.hostAddress
                            val timestamp = System.currentTimeMillis()
                            resolved = true
                            pendingServices.remove(serviceName)
                            mainHandler.post {
                                if (isCurrentDiscovery(sessionId)) {
                                    val existing = resultMap[resolvedName]
                                    if (existing == null || existing.host != hostAddress || existing.port != port) {
                                        resultMap[resolvedName] = DiscoveredService(timestamp, resolvedName, hostAddress ?: "", port)
                                        resultMap.size
                                        postList(500L)
                                    }
                                }
                            }
                            return
                        }
                        addresses6.map { it.hostAddress }.toString()
                    }
                }
            } catch (e: Exception) {
                // The attempt is logged and the loop goes on to the next attempt, with no extra
                // delay.
                if (attempt < maxRetries) {
                    android.util.Log.e("JmDNS", "Error on attempt $attempt for $serviceName, retrying...", e)
                } else {
                    android.util.Log.e("JmDNS", "Error after $maxRetries attempts for $serviceName", e)
                }
            }
        }
    }


    // ---- Retry ----
    val pendingServices = ConcurrentHashMap<String, Long>()
    /**
     * Kept so that stopJmDNSInternal can remove it from mainHandler.
     */
    private var retryRunnable: Runnable? = null

    /**
     * Every 10 s, each pending name that was discovered but has no result gets its own resolve
     * thread, with 2 attempts of 2000 ms each. The runnable reschedules itself while the captured
     * session is still current, so names that become pending later are retried too.
     */
    private fun startPendingServicesRetry() {
        // Captured once, so every later tick checks against the session that was current when
        // scheduling happened.
        val session = discoverySessionId
        retryRunnable = Runnable {
            for (name in pendingServices.keys.toList()) {
                if (!isCurrentDiscovery(session)) return@Runnable
                if (discoveredNames.contains(name) && !resultMap.containsKey(name)) {
                    // The type is read from config on each tick, and a null value skips the
                    // resolve.
                    val type = config.getString("DNSServiceType")
                    if (type != null) {
                        Thread {
                            resolveServiceWithRetry(type, name, 2, 2000, session)
                        }.start()
                    }
                }
            }
            if (isCurrentDiscovery(session)) {
                retryRunnable?.let { mainHandler.postDelayed(it, 10000) }
            }
        }
        // The first pass runs after 10 s, not at once.
        mainHandler.postDelayed(retryRunnable!!, 10000)
    }


    // ---- list post ----

    fun postList(delayMs: Long = 2000) {
        // Keeps one entry per host, the one with the newest timestamp. For example, A (host h, ts
        // 100) and B (host h, ts 200) give only B, and a name that is absent from discoveredNames
        // is left out.
        val snapshot = discoverySessionId
        if (!isCurrentDiscovery(snapshot)) return

        val tmp = LinkedHashMap<String, DiscoveredService>()
        val mapResult = resultMap
        mapResult.size
        for ((n, info) in mapResult) {
            if (!discoveredNames.contains(n)) continue // 跳过已失效的服务
            val key = info.host
            val prev = tmp[key]
            if (prev == null || prev.timestamp < info.timestamp) {
                tmp[key] = info
            } else {
                continue
            }
        }
        tmp.size
        tmp.keys.toString()

        // Adds the captured sessionId and emits with retainUntilConsume set, so Capacitor keeps
        // the event until a listener consumes it.
        val callback: (JSObject) -> Unit = { obj ->
            tmp.size
            if (isCurrentDiscovery(snapshot)) {
                obj.put("sessionId", snapshot)
                notifyListeners("onServiceUpdated", obj, true)
            }
        }
        val previousJob = serviceNotifier.job
        // Cancelling before launching leaves at most one job from this method alive, so the newest
        // snapshot replaces any pending one.
        previousJob?.cancel(null)
        serviceNotifier.job = serviceNotifier.context.launch(block = ServiceListFetch(delayMs, tmp, callback))
    }

    // ---- Start ----

    @PluginMethod
    fun start(call: PluginCall) {
        // A missing sessionId becomes 0.
        val sessionId = call.getInt("sessionId") ?: 0
        discoverySessionId = sessionId
        discoveryActive = true

        // 清理旧注册
        for (info in registeredServices.values.toList()) {
            // Also removes each name's result and its callback or queued entries.
            unregisterCallback(info)
        }
        pendingNsdServices.clear()
        resolveListenerBusy.set(false)
        // Cleared so results from the previous session cannot be posted under the new one.
        resultMap.clear()
        discoveredNames.clear()

        val serviceName = config.getString("DNSServiceType")
        // A missing or empty service type rejects the call without starting discovery.
        if (serviceName == null || serviceName.isEmpty()) {
            android.util.Log.e("NsdManager", "discoverServices call start error $serviceName")
            finishDiscoveryWithError(call, "discoverServices call start error $serviceName")
            return
        }

        if (useJmDNS) {
            // The JmDNS path saves the call and settles it later from the worker.
            startWithJmDNS(call, serviceName)
            return
        }

        val dl = discoveryListener
        if (dl != null) {
            // An earlier NSD discovery is stopped before its listener is replaced.
            nsdManager.stopServiceDiscovery(dl)
        }
        discoveryListener = NsdDiscoveryListener(this, sessionId)

        // saveCall keeps the call open after this method returns, and the id lets later code fetch
        // it from the bridge.
        startCallId = call.callbackId
        bridge.saveCall(call)

        nsdManager.discoverServices(
            serviceName,
            NsdManager.PROTOCOL_DNS_SD,
            discoveryListener
        )
    }

    /**
     * Ids of the saved start and stop calls, fetched with bridge.getSavedCall once the async work
     * finishes.
     */
    var startCallId = ""
    var stopCallId = ""

    @PluginMethod
    fun stop(call: PluginCall) {
        // Set first, so in-flight resolves, retries and posts see isCurrentDiscovery as false.
        discoveryActive = false
        // Clear stale results so they don't get posted after stop
        discoveredNames.clear()
        resultMap.clear()
        if (useJmDNS) {
            stopJmDNS(call)
            return
        }

        val dl = discoveryListener
        if (dl != null) {
            // The call is saved and not resolved here, so its id is kept for later lookup.
            stopCallId = call.callbackId
            bridge.saveCall(call)
            for ((_, info) in registeredServices.toList()) {
                unregisterCallback(info)
            }
            nsdManager.stopServiceDiscovery(dl)
            discoveryListener = null
            android.util.Log.e("NsdManager", " stop $registeredServices")
        } else {
            // With no discovery running there is nothing to stop, so the call resolves at once.
            call.resolve()
        }
    }

    private fun startWithJmDNS(call: PluginCall, serviceName: String) {
        val sessionId = discoverySessionId
        startCallId = call.callbackId
        bridge.saveCall(call)
        // shutdownNow interrupts tasks from the previous pool before a fresh pool takes over.
        jmDNSExecutor?.shutdownNow()
        jmDNSExecutor = Executors.newFixedThreadPool(4)
        jmDNSExecutor?.execute {
            // Stop any existing JmDNS instance
            stopJmDNSInternal()
            try {
                acquireMulticastLock()
                val localAddr = getLocalIpAddress()
                localAddr.toString()

                // Binds to the Wi-Fi IPv4 address when one is known.
                jmDNS = if (localAddr != null) {
                    JmDNSImpl(localAddr, "android-jmdns")
                } else {
                    JmDNSImpl(null, null)
                }

                // Normalize the service type to end with ".local."
                var serviceType = serviceName
                // For example, "_http._tcp" becomes "_http._tcp.local.", "_x.local" becomes
                // "_x.local.", and a type that already ends with "." stays as it is.
                if (!serviceType.endsWith(".")) {
                    serviceType = if (serviceType.endsWith(".local")) {
                        "$serviceType."
                    } else {
                        "$serviceType.local."
                    }
                }

                // The listener receives this plugin and the captured session id.
                val serviceListener = ServiceEventListener(this, sessionId)
                jmDNSServiceListener = serviceListener
                jmDNS?.addServiceListener(serviceType, serviceListener)

                // Start periodic retry for pending services
                startPendingServicesRetry()
                // Resolves the saved start call only after the listener is added and the retry is
                // scheduled; a failure rejects it with the exception message instead.
                mainHandler.post { bridge.getSavedCall(startCallId)?.resolve() }
            } catch (e: Exception) {
                android.util.Log.e("JmDNS", "Failed to start JmDNS discovery", e)
                mainHandler.post {
                    finishDiscoveryWithError(bridge.getSavedCall(startCallId), "JmDNS start failed: ${e.message}")
                }
            }
        }
    }

    // ---- JmDNS ----

    private fun stopJmDNS(call: PluginCall) {
        // The call is saved so the worker can resolve it once teardown finishes.
        stopCallId = call.callbackId
        bridge.saveCall(call)
        val worker = jmDNSExecutor;
        if (worker != null) {
            // Runs on the same pool as the start task, so teardown queues behind a start that is
            // still running.
            worker.execute {
                stopJmDNSInternal()
                mainHandler.post { bridge.getSavedCall(stopCallId)?.resolve() }
            }
            // The pool ends once the teardown has run; the next start makes a new one.
            worker.shutdown()
            jmDNSExecutor = null
        } else {
            // With no pool there is no JmDNS to stop, so the call resolves at once.
            call.resolve()
        }
    }

    /**
     * Cancels the retry, empties pendingServices, removes the listener, closes JmDNS, releases the
     * lock and, by default, clears resultMap. An exception is logged, and the steps after the one
     * that threw are skipped.
     */
    private fun stopJmDNSInternal(clearResults: Boolean = true) {
        try {
            retryRunnable?.let { mainHandler.removeCallbacks(it) }
            retryRunnable = null
            pendingServices.clear()

            // Remove listener if it exists
            val serviceListener = jmDNSServiceListener
            if (serviceListener != null) {
                // Uses the same normalization as startWithJmDNS, so the removal targets the type
                // the listener was added under.
                val rawType = config.getString("DNSServiceType")
                if (rawType != null) {
                    // Normalize the service type to end with ".local."
                    var type = rawType
                    if (!type.endsWith(".")) {
                        type = if (type.endsWith(".local")) {
                            "$type."
                        } else {
                            "$type.local."
                        }
                    }
                    jmDNS?.removeServiceListener(type, serviceListener)
                }
            }
            jmDNSServiceListener = null

            // Close and nullify JmDNS instance
            jmDNS?.close()
            jmDNS = null

            releaseMulticastLock()
            if (clearResults) {
                resultMap.clear()
            }
        } catch (e: Exception) {
            android.util.Log.e("JmDNS", "Error stopping JmDNS", e)
        }
    }


    fun unregisterCallback(serviceInfo: NsdServiceInfo) {
        // Names that are not registered, or that were already removed, are ignored, so repeated
        // calls do nothing.
        if (registeredServices.get(serviceInfo.serviceName) != null) {
            resultMap.remove(serviceInfo.serviceName)
            // From Android 14 the matching ServiceInfoCallback is unregistered and forgotten;
            // below that, queued entries with this name are dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val callback = callbackMap.get(serviceInfo.serviceName)
                if (callback != null) {
                    nsdManager.unregisterServiceInfoCallback(callback)
                    callbackMap.remove(serviceInfo.serviceName)
                }
            } else {
                pendingNsdServices.removeAll { it.serviceName == serviceInfo.serviceName }
            }
            registeredServices.remove(serviceInfo.serviceName)
        }
    }
}
