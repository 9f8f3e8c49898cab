/*
 * Kind picks one of two roles. For kind 1, updateState derives a ConnectivityState from
 * hasInternet, vpnStatus and hostPeerInfo, and sends a message to the app service when that state
 * changes. For other kinds, execute and runNext run tasks one at a time. In that mode, hasInternet
 * means a task is in flight, vpnStatus is the lock and hostPeerInfo is the FIFO queue. The
 * companion helpers strip brackets or a port from an address and classify it as local.
 */
package evmenia

import android.util.Log
import com.dorsario.planeta.ipn.IPNApp
import app.ipn.ConnectivityState
import app.ipn.HostPeerInfo
import app.runner.TaskRunnable
import java.io.Serializable
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayDeque
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicReference

/**
 * With kind 1, tracks the VPN network to report the connectivity state.
 * With any other kind, runs submitted tasks one after another; then the fields hold
 * the running flag, the lock, the queue of pending tasks and an atomic reference.
 */
class EvmeNiaChecker(@JvmField val kind: Int) {

    /**
     * In serial mode this stays true from the first execute until runNext finds the queue empty.
     */
    @JvmField
    var hasInternet: Boolean = false

    @JvmField
    var vpnStatus: Any? = null

    @JvmField
    var hostPeerInfo: Any? = null

    /**
     * For kind 1 this starts null, so the first updateState call always counts as a change.
     */
    @JvmField
    var lastState: Serializable? = null

    /**
     * Kind 1 keeps the null and false defaults. Other kinds need the lock and the queue, because
     * execute and runNext lock on vpnStatus with !! and cast hostPeerInfo to the
     * queue.
     */
    init {
        when (kind) {
            1 -> {}
            else -> {
                vpnStatus = Any()
                hostPeerInfo = ArrayDeque<ExecutorEntry>()
                lastState = AtomicReference<Any>()
            }
        }
    }

    fun updateState() {
        this.toString()
        // Precedence: no internet wins, then intranet, P2P and DERP, with IDLE last.
        val newState = if (!hasInternet) {
            ConnectivityState.NO_NETWORK
        } else {
            // Intranet needs a running VPN and a non-empty peer address whose host is local. A
            // parse or lookup failure is logged and treated as not intranet.
            val isIntranet = if (this.vpnStatus == "Running" && this.hostPeerInfo != null && (this.hostPeerInfo as HostPeerInfo).curAddr.isNotEmpty()) {
                try {
                    isLocalAddress(extractHost((this.hostPeerInfo as HostPeerInfo?)!!.curAddr))
                } catch (e: Exception) {
                    Log.e("EvmeNiaChecker", "Failed to check local IP", e)
                    false
                }
            } else {
                false
            }
            if (isIntranet) {
                ConnectivityState.INTRANET
            } else if (this.vpnStatus == "Running" && this.hostPeerInfo != null && (this.hostPeerInfo as HostPeerInfo).curAddr.isNotEmpty()) {
                ConnectivityState.P2P
            } else if (this.vpnStatus == "Running") {
                ConnectivityState.DERP
            } else {
                ConnectivityState.IDLE
            }
        }

        // IDLE still updates lastState but sends no message.
        if (newState != this.lastState) {
            lastState = newState
            val msg = when (newState) {
                ConnectivityState.NO_NETWORK -> "No Network"
                ConnectivityState.INTRANET -> "Intranet"
                ConnectivityState.P2P -> "P2P"
                ConnectivityState.DERP -> "DERP"
                ConnectivityState.IDLE -> null
            }

            if (msg != null) {
                IPNApp.currentApp?.let { app ->
                    Objects.toString(app.service)
                    app.service?.let { svc ->
                        svc.updateStatus(msg)
                    }
                }
            }
        }
    }

    fun execute(command: Runnable, executor: Executor) {
        // The check and the set share one lock, so two callers cannot both find the flag false and
        // start tasks at once.
        synchronized(this.vpnStatus!!) {
            if (hasInternet) {
                @Suppress("UNCHECKED_CAST")
                (hostPeerInfo as ArrayDeque<ExecutorEntry>).add(ExecutorEntry(command, executor))
                return
            }
            hasInternet = true
        }

        runOnExecutor(command, executor)
    }

    fun runNext() {
        // An empty queue clears the flag under the lock, so the next execute call starts its task
        // directly instead of queuing it.
        val next = synchronized(vpnStatus!!) {
            @Suppress("UNCHECKED_CAST")
            val queue = hostPeerInfo as ArrayDeque<ExecutorEntry>
            if (queue.isEmpty()) {
                hasInternet = false
                return
            }
            queue.remove()
        }

        val executor = next.executor
        runOnExecutor(next.runnable, executor)
    }

    fun runOnExecutor(
        next: Runnable,
        executor: Executor,
    ) {
        val task = TaskRunnable(12, this, next)
        // A rejected task never runs. runNext then releases the slot by starting the next queued
        // entry or clearing the flag.
        try {
            executor.execute(task)
        } catch (e: RejectedExecutionException) {
            // Release the execution if the task was rejected
            runNext()
        }
    }

    override fun toString(): String {
        return when (kind) {
            1 -> "EvmeNiaChecker(hasInternet=$hasInternet, vpnStatus='$vpnStatus', hostPeerInfo=$hostPeerInfo)"
            else -> super.toString()
        }
    }

    companion object {

        @JvmStatic
        fun extractHost(addr: String): String {
            val trimmed = addr.trim()
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                return trimmed.substringAfter("[").substringBefore("]")
            }
            val colonCount = trimmed.count { it == ':' }
            var result = trimmed
            // A dotted host with a single colon carries a port
            if (trimmed.contains('.') && colonCount == 1) {
                val portIdx = trimmed.indexOf(':')
                if (portIdx != -1) result = trimmed.substring(0, portIdx)
            }
            return result
        }

        @JvmStatic
        @Throws(UnknownHostException::class)
        fun isLocalAddress(ipStr: String): Boolean {
            // Drop the zone id
            val zoneIdx = ipStr.indexOf('%')
            val pure = if (zoneIdx != -1) ipStr.substring(0, zoneIdx) else ipStr

            // A literal address parses without DNS. A host name triggers a lookup, which can throw
            // UnknownHostException.
            return when (val addr = InetAddress.getByName(pure)) {
                is Inet6Address -> {
                    val bytes = addr.address
                    // The byte is sign-extended, yet masking still works: 0xFC gives -4, and -4
                    // and 0xFE equals 0xFC. The mask keeps seven bits, so both 0xFC and 0xFD
                    // match.
                    val firstByte = bytes.firstOrNull()?.toInt()

                    // Unique local fc00::/7
                    val isUniqueLocal = firstByte != null &&
                            ((firstByte and 0xFE) == 0xFC ||
                                    addr.isLinkLocalAddress ||
                                    addr.isLoopbackAddress ||
                                    addr.isAnyLocalAddress ||
                                    addr.isSiteLocalAddress)
                    isUniqueLocal
                }
                else -> {
                    // For IPv4, site local covers 10/8, 172.16/12 and 192.168/16.
                    addr.isSiteLocalAddress ||
                            addr.isLoopbackAddress ||
                            addr.isLinkLocalAddress ||
                            addr.isAnyLocalAddress
                }
            }
        }
    }
}
