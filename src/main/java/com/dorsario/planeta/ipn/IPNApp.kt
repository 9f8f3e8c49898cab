/*
 * Sets up process-wide state when the app starts and manages the binding to IPNService.
 * attachBaseContext installs the crash handler first. onCreate then runs initialize, which loads
 * the privacy-acceptance flag from MMKV and fills the LazyHolder storage (directory name,
 * certificate path, download directory). After that it starts IpnInitTask through runWhenReady, so
 * the task waits until flagState is true. bindIpnService and unbindIpnService share
 * serviceConnection, service and connecting. onTerminate unregisters the network callbacks held by
 * networkMonitor and NetworkCallbackHolder.
 */
package com.dorsario.planeta.ipn

import android.app.Application
import android.app.LocaleManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import androidx.core.app.AppLocalesStorageHelper
import androidx.core.os.LocaleListCompat
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import cache.Cache
import app.capture.MediaCaptureHelper
import capture.LiveActivityTracker
import com.tencent.mmkv.MMKV
import com.dorsario.termipass.R
import crash.UncaughtHandler
import delegate.Provider
import app.push2.LazyHolder
import app.ipn.IpnInitTask
import app.ipn.IpnServiceConnection
import app.ipn.NetworkCallbackHolder
import evmenia.EvmeNiaChecker
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import app.network.ConnectivityCallback
import app.connectivity.ConnectivityListener
import app.tasks.RebindRunnable
import app.camera.holder.DataStore
import tracker.ActivityTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.wrapper.WrappedDelegate

class IPNApp : Application() {

    // 'appScope' 是应用级协程作用域
    @JvmField
    val appScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main
    )
    /**
     * Cleared together with serviceConnection and connecting by unbindIpnService.
     */
    @JvmField
    var service: IPNService? = null
    /**
     * While true, bindIpnService only records pendingConnect and returns without binding. Volatile
     * so a write on one thread is seen by reads on other threads.
     */
    @Volatile
    @JvmField
    var connecting = false
    /**
     * Set by bindIpnService when a bind is requested while connecting is true; nothing in this
     * class reads it back.
     */
    @Volatile
    @JvmField
    var pendingConnect = false

    // IPN related global state
    @JvmField
    var lifecycleTracker: LiveActivityTracker? = null
    /**
     * Starts from the stored "accepted_privacy_terms" value in initialize; runWhenReady defers
     * work until this becomes true.
     */
    @JvmField
    val flagState = MutableStateFlow(false)
    /**
     * Read-only view that runWhenReady suspends on with first { it }.
     */
    @JvmField
    val flagFlow = flagState.asStateFlow()
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    var serviceConnection: IpnServiceConnection? = null
    @JvmField
    var pendingRebind: RebindRunnable? = null
    @JvmField
    var connectivityChecker: EvmeNiaChecker? = null
    @JvmField
    var networkMonitor: MediaCaptureHelper? = null
    @JvmField
    val cache = Cache()
    @JvmField
    var statusText: String = ""
    @JvmField
    var detailText: String = ""
    @JvmField
    var errorText: String = ""
    @JvmField
    var lastState: String = "false"
    @JvmField
    var engine: DataStore? = null

    /** The platform DNS configuration, as the process-wide network callback last reported it. */
    @Volatile
    @JvmField
    var platformDnsConfig: String = ""

    /** Receives the DNS configuration from the process-wide network callback (IpnInitTask). */
    @JvmField
    val dns = ConnectivityListener { config -> platformDnsConfig = config }
    /**
     * Built on first access of value. Any exception while creating the key or the file makes the
     * result null, and lazy keeps that null, so later reads do not try again.
     */
    @JvmField
    val encryptedPrefs: Lazy<SharedPreferences?> = lazy {
        try {
            // 打印日志：开始编程式初始化 MasterKey
            Log.i("IpnInit", "开始编程式初始化 MasterKey")

            // 创建 KeyGenParameterSpec
            val parameterSpec = KeyGenParameterSpec.Builder(
                MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            ).apply {
                // GCM is used without padding, so the block mode and padding must match; the key
                // size is the MasterKey default for AES-GCM.
                setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                setKeySize(MasterKey.DEFAULT_AES_GCM_MASTER_KEY_SIZE)
            }.build()

            // 使用 Builder 创建 MasterKey，并指定编程式生成的 KeySpec
            val masterKey = MasterKey.Builder(this@IPNApp, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                .setKeyGenParameterSpec(parameterSpec)
                .build()

            Log.i("IpnInit", "编程式 MasterKey 创建成功")

            // 创建或打开加密的 SharedPreferences
            EncryptedSharedPreferences.create(
                this@IPNApp,
                "my_secure_prefs", // 文件名
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            ).also { prefs ->
                Log.i("IpnInit", "编程式 MasterKey 和加密 SharedPreferences 初始化成功")
            }
        } catch (e: Exception) {
            Log.e("IpnInit", "编程式初始化 MasterKey 或加密 SharedPreferences 失败", e)
            // This null makes readEncryptedPref fall back to an empty string for every key.
            null
        }
    }

    /**
     * Fields are cleared even when unbindService throws (for example, when the connection is not
     * registered). bindIpnService returns early while serviceConnection is non-null, so this reset
     * is what allows a later bind.
     */
    fun unbindIpnService() {
        val conn = serviceConnection
        if (conn != null) {
            try {
                unbindService(conn)
            } catch (e: Exception) {
                Log.w("IPN", "unbindService failed", e)
            }
        }
        serviceConnection = null
        service = null
        connecting = false
    }

    /**
     * Runs before onCreate, so the crash handler covers all of startup. The identity check keeps a
     * second call from storing the handler as its own previousHandler, which keeps the chain to
     * the earlier default handler intact.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        val handler = UncaughtHandler.lazyInstance.value as UncaughtHandler
        synchronized(handler) {
            synchronized(handler) {
                val current = Thread.getDefaultUncaughtExceptionHandler()
                if (current !== handler) {
                    handler.previousHandler = current
                    Thread.setDefaultUncaughtExceptionHandler(handler)
                }
            }
        }
    }

    /**
     * Returns "" in three cases: the key is missing, the encrypted prefs failed to open (the !!
     * throws and is caught), or the read fails. Callers cannot tell these cases apart.
     */
    fun readEncryptedPref(key: String): String {
        return try {
            encryptedPrefs.value!!.getString(key, null) ?: ""
        } catch (e: Exception) {
            Log.e("IPN", "Error getting encrypted preference", e)
            ""
        }
    }

    fun getFlag(): Boolean {
        return flagState.value
    }

    /**
     * Uses currentApp, which is a lateinit set in onCreate, so calling this before onCreate
     * finishes throws. The connection is stored only when bindService returns true, so a failed
     * bind leaves serviceConnection null and the next call tries again. BIND_AUTO_CREATE creates
     * the service if it is not running.
     */
    fun bindIpnService() {
        if (connecting) {
            pendingConnect = true
            return
        }
        if (serviceConnection != null) return

        val intent = Intent(currentApp, IPNService::class.java).apply {
            action = "com.dorsario.termipass.CONNECT"
        }
        val connection = IpnServiceConnection(this)

        var bound = false
        try {
            bound = bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            Log.e("IPN", "bindService failed", e)
        }

        if (bound) {
            serviceConnection = connection
        } else {
            Log.e("IPN", "bindService returned false")
        }
    }

    /**
     * Order matters here. MMKV must be initialized before defaultMMKV, and instance must be set
     * before the instance!! use at the end. This method also calls super.onCreate, because
     * onCreate calls it.
     */
    fun initialize() {
        MMKV.initialize(this)
        val mmkv = MMKV.defaultMMKV()
        instance = this
        // decodeBool yields false when the key was never written, so a first launch starts with
        // the flag off.
        flagState.value = mmkv.decodeBool("accepted_privacy_terms")
        getFlag()
        super.onCreate()

        registerActivityLifecycleCallbacks(ActivityTracker)

        val storage = LazyHolder.getInstance()
        // Reads the per-app locales. On API 33 and above they come from LocaleManager; below that
        // they come from the language tags that AppLocalesStorageHelper stored.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val service = getSystemService(Context.LOCALE_SERVICE)
            if (service != null) {
                LocaleListCompat.wrap(
                    (service as LocaleManager).applicationLocales
                )
            } else {
                LocaleListCompat.getEmptyLocaleList()
            }
        } else {
            LocaleListCompat.forLanguageTags(AppLocalesStorageHelper.readLocales(this))
        }

        var ctx: Context = this
        // Only on API 32 and below, and only with a non-empty list, is a context built with those
        // locales, so app_name resolves in the chosen language. Otherwise the app's own resources
        // are used as they are.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 && !builder.isEmpty()) {
            val config = Configuration(resources.configuration)
            config.setLocales(builder.unwrap() as LocaleList)
            ctx = createConfigurationContext(config)
        }
        val appName = ctx.getString(R.string.app_name)
        storage.context = this
        // The localized app name becomes a directory name. A name such as "A/B" throws here and
        // aborts startup.
        if (appName.contains(File.separator)) {
            throw UnsupportedOperationException("Invalid directory name: " + appName)
        }
        storage.dirName = appName
        storage.wrapper = WrappedDelegate(this)
        storage.provider = Provider(this)

        // The certificate is copied from assets only when no file exists, so an existing copy is
        // never replaced. A failed copy is deleted, so the next start copies it again. certPath
        // is set whether or not the copy succeeded.
        val certPath = filesDir.toString() + "/cacert.pem"
        val certFile = File(certPath)
        if (!certFile.exists()) {
            var input: InputStream? = null
            var output: FileOutputStream? = null
            try {
                input = assets.open("cacert.pem")
                output = FileOutputStream(certFile)
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                val buf = ByteArray(1024)
                while (true) {
                    val len = input.read(buf)
                    if (len == -1) break
                    output.write(buf, 0, len)
                }
                input.close()
                output.flush()
                output.close()
            } catch (e: Exception) {
                e.printStackTrace()
                certFile.delete()
            } finally {
                try {
                    input?.close()
                    output?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        storage.certPath = certPath

        // downloadDir is set only when external storage is mounted. It falls back to cacheDir when
        // getExternalFilesDir returns null. When storage is not mounted, downloadDir is left
        // unchanged.
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED == state && Environment.MEDIA_MOUNTED_READ_ONLY != state) {
            val downloads = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            if (downloads != null) {
                storage.downloadDir = downloads.path
            } else {
                storage.downloadDir = cacheDir.path
            }
        }

        // A second lifecycle tracker with its own empty activity list, registered through
        // instance, which initialize set earlier.
        val tracker = LiveActivityTracker(1)
        tracker.activities = ArrayList()
        instance!!.registerActivityLifecycleCallbacks(tracker)
        lifecycleTracker = tracker
    }

    /**
     * If the flag is already true, valueSource runs right away on the calling thread. Otherwise a
     * coroutine on the main dispatcher suspends until flagFlow first emits true and then runs it
     * once. If the flag never becomes true, the coroutine stays suspended inside appScope.
     */
    fun runWhenReady(key: String, valueSource: () -> Unit) {
        getFlag()
        if (getFlag()) {
            valueSource.invoke()
        } else {
            appScope.launch {
                flagFlow.first { it }
                valueSource.invoke()
            }
        }
    }

    /**
     * currentApp is assigned only after initialize, so code reached from initialize cannot use it.
     * The init task is gated on privacy acceptance.
     */
    override fun onCreate() {
        initialize()
        currentApp = this
        runWhenReady("NetworkCallback") { IpnInitTask(this, 0).invoke() }
    }

    override fun onTerminate() {
        val monitor = networkMonitor
        if (monitor != null) {
            // Runs only when the monitor holds a ConnectivityManager. Its own callback is
            // unregistered first, then the shared one in NetworkCallbackHolder.
            val cm = monitor.third as ConnectivityManager?
            if (cm != null) {
                val cb = monitor.fourth as ConnectivityCallback?
                if (cb != null) {
                    try {
                        cm.unregisterNetworkCallback(cb)
                    } catch (e: Exception) {
                        Log.w("IpnNetworkMonitor", "unregisterNetworkCallback failed", e)
                    }
                }
                try {
                    // The shared callback is taken and cleared, along with the listeners, while
                    // the lock is held. The platform unregister call runs after the lock is
                    // released.
                    val lock = NetworkCallbackHolder.lock
                    lock.lock()
                    val callback: ConnectivityCallback?
                    try {
                        callback = NetworkCallbackHolder.callback
                        NetworkCallbackHolder.callback = null
                        NetworkCallbackHolder.listeners.clear()
                    } finally {
                        lock.unlock()
                    }
                    if (callback != null) {
                        cm.unregisterNetworkCallback(callback)
                    }
                } catch (e: Exception) {
                    Log.w("IpnNetworkMonitor", "stopMonitoring failed", e)
                }
                // Both fields are cleared even if either unregister step failed, because failures
                // are only logged.
                monitor.fourth = null
                monitor.third = null
            }
        }
        super.onTerminate()
    }

    /**
     * instance is set at the start of initialize and currentApp right after initialize returns, so
     * instance is available earlier in startup.
     */
    companion object {
        @JvmField
        var instance: IPNApp? = null
        lateinit var currentApp: IPNApp
    }
}
