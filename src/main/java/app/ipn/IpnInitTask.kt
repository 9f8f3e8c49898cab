/*
 * Run as a function, the task does one of two things depending on kind. Kind 0 attaches a new
 * NetworkMonitor to the app unless one with a registered callback already exists. It then
 * registers a process-wide DNS callback, at most once, tracked in NetworkCallbackHolder under its
 * lock. Last, it registers the monitor's own callback. Kind 0 returns Unit. Any other kind builds
 * a master key and returns whatever AuthRepository.create produces.
 */
package app.ipn

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.connectivity.NetworkMonitor
import app.connectivity.app
import app.connectivity.callback
import app.connectivity.connectivityManager
import app.connectivity.listener
import app.network.ConnectivityCallback
import com.dorsario.planeta.ipn.IPNApp
import keystore.MasterKeyBuilder
import kotlin.concurrent.withLock
import prefs.AuthRepository
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme

// Lazy initializers for IPNApp: kind 0 starts network monitoring, any other kind opens the encrypted preferences
class IpnInitTask(val app: IPNApp, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val current = app.networkMonitor
            // A monitor that exists but has no callback is replaced. Once a callback is set,
            // repeated invocations do nothing, which avoids duplicate registrations.
            if (current == null || current.callback == null) {
                val dns = app.dns
                val monitor = NetworkMonitor(null, null, null, null)
                monitor.app = app
                monitor.listener = AppStateHandler(app, 1)
                app.networkMonitor = monitor
                if (monitor.callback == null) {
                    val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    monitor.connectivityManager = manager
                    val lock = NetworkCallbackHolder.lock
                    // NetworkCallbackHolder is shared across the process rather than per monitor,
                    // so it is read under its lock.
                    val registered = lock.withLock { NetworkCallbackHolder.callback }
                    // a single process-wide callback for internet-capable, non-VPN networks feeds the DNS
                    if (registered == null) {
                        val request = NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                            .build()
                        val dnsCallback = ConnectivityCallback(dns, 2)
                        manager.registerNetworkCallback(request, dnsCallback)
                        lock.withLock { NetworkCallbackHolder.callback = dnsCallback }
                    }
                    // The monitor's callback is registered on every fresh setup, even when the DNS
                    // callback already exists.
                    val monitorCallback = ConnectivityCallback(monitor, 1)
                    manager.registerNetworkCallback(NetworkRequest.Builder().build(), monitorCallback)
                    // Stored only after registerNetworkCallback returns, so a later invocation's
                    // initial check finds it and skips setup.
                    monitor.callback = monitorCallback
                }
            }
            Unit
        }
        else -> {
            // configure() must run before build(), since the built key is what the repository is
            // created with.
            val keyBuilder = MasterKeyBuilder(app)
            keyBuilder.configure()
            // This is the branch's return value. Keys are encrypted with AES-256-SIV and values
            // with AES-256-GCM.
            AuthRepository.create(
                app,
                keyBuilder.build(),
                PrefKeyEncryptionScheme.AES256_SIV,
                PrefValueEncryptionScheme.AES256_GCM
            )
        }
    }
}
