/*
 * Capacitor plugin giving the web layer device helpers: an app's icon as a Base64 PNG, a device
 * ID, a stored privacy-terms flag, system settings shortcuts, navigation bar toggling, reCAPTCHA
 * tokens, the connected Wi-Fi SSID, and forwarding of one intent action as an onIntent event. The
 * Wi-Fi path holds the most state: getWifiSSID saves the call, then on the UI thread supersedes
 * any earlier call, requests location permission, checks that location is on and reads the SSID,
 * either through a timed network callback or directly from WifiManager. getWifiSSIDCallId and
 * cancelWifiInfoRead track the one active call and its teardown, and finishWifiSSIDCall settles
 * and releases each saved Wi-Fi call.
 */
package com.dorsario.planeta.plugins

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.util.Log
import androidx.core.graphics.drawable.toBitmap
import androidx.core.location.LocationManagerCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.debug.DebugSettings
import app.mainthread.MainHandler
import app.push2.DeviceIdStore
import app.push2.PermissionHelper
import app.webview.RecaptchaCoroutine
import app.webview.RecaptchaLoadCoroutine
import app.webview.WifiNetworkCallback
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.google.android.recaptcha.RecaptchaTasksClient
import com.tencent.mmkv.MMKV
import com.dorsario.planeta.ipn.IPNApp
import com.dorsario.termipass.R
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@CapacitorPlugin(name = "AndroidUniversalPlugin")
class AndroidUniversalPlugin : Plugin() {

    /**
     * Log tag, read by teardownWifiInfoRead through its plugin parameter.
     */
    val TAG = AndroidUniversalPlugin::class.java.simpleName

    /**
     * Callback id of the one getWifiSSID call still awaiting an answer; empty means none.
     */
    private var getWifiSSIDCallId: String = ""

    /**
     * Teardown for an in-flight API 31+ read; getWifiInfo sets it, and a newer call invokes and
     * clears it.
     */
    private var cancelWifiInfoRead: (() -> Unit)? = null

    @PluginMethod
    fun isDebugApp(call: PluginCall) {
        // Always answers with app set to false.
        val result = JSObject().put("app", false)
        call.resolve(result)
    }

    @PluginMethod
    fun shareLogDir(call: PluginCall) {
        // Log sharing is only available in debug builds
        DebugSettings.instance
        // Always rejects, whatever the call carries.
        call.reject("only support debug mode")
    }

    @PluginMethod
    fun moveTaskToBack(call: PluginCall) {
        bridge.activity.moveTaskToBack(true)
        call.resolve()
    }

    @PluginMethod
    fun finish(call: PluginCall) {
        bridge.activity.finish()
        call.resolve()
    }

    @PluginMethod
    fun getAppIconByPackageName(call: PluginCall) {
        val packageName = call.getString("packageName")
        // Null and empty names are both rejected, and the return stops the lookup.
        if (packageName.isNullOrEmpty()) {
            call.reject("packageName is empty");return
        }

        val packageManager = bridge.activity.packageManager
        try {
            val applicationInfo: ApplicationInfo =
                packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val icon = packageManager.getApplicationIcon(applicationInfo)
            // A BitmapDrawable gives its own bitmap; any other icon (adaptive, vector) is drawn at
            // its intrinsic size.
            val bitmap = icon.toBitmap()
            val stream = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val imageByteArray = stream.toByteArray()
            // Base64.DEFAULT inserts line breaks into long output.
            val base64Image: String = Base64.encodeToString(imageByteArray, Base64.DEFAULT)
            val result = JSObject().put("base64", base64Image)
            call.resolve(result)
        } catch (e: Exception) {
            call.reject(e.message)
        }
    }

    @PluginMethod
    fun showNavigationBar(call: PluginCall) {
        // Window changes are posted to the main thread, and the call resolves at once, before the
        // bar has actually changed.
        MainHandler.handler.post { showNavigationBarNow() }
        call.resolve()
    }

    @PluginMethod
    fun hideNavigationBar(call: PluginCall) {
        MainHandler.handler.post { hideNavigationBarNow() }
        call.resolve()
    }

    @PluginMethod
    fun getDeviceId(call: PluginCall) {
        try {
            // Every loadOrCreate failure maps to one fixed message and code, so the exception
            // detail is not passed on.
            val result = JSObject().put("deviceId", DeviceIdStore.loadOrCreate(context))
            call.resolve(result)
        } catch (e: Exception) {
            call.reject("Unable to load or save the device ID. Please try again.", "DEVICE_ID_UNAVAILABLE")
        }
    }

    @PluginMethod
    fun setAcceptedPrivacyTerms(call: PluginCall) {
        // A missing accepted value defaults to false, and == true also maps a null to false.
        val accepted = call.getBoolean("accepted", false) == true
        IPNApp.instance?.let { ipn ->
            if (ipn.flagState.value != accepted) {
                ipn.flagState.value = accepted
                MMKV.defaultMMKV().encode("accepted_privacy_terms", accepted)
            }
        }
        IPNApp.instance?.getFlag()
        call.resolve()
    }

    override fun load() {
        super.load()
        // reCAPTCHA setup is deferred through runWhenReady; nothing is scheduled when
        // IPNApp.instance is null.
        IPNApp.instance?.runWhenReady("RecaptchaScope") {
            loadRecaptcha(this)
        }
    }

    private fun loadRecaptcha(plugin: AndroidUniversalPlugin) {
        plugin.recaptchaScope.launch(block = RecaptchaLoadCoroutine(plugin))
    }

    private val recaptchaScope = CoroutineScope(Dispatchers.IO)
    var recaptchaScopeCallID: String = ""

    @PluginMethod
    fun getRecaptchaToken(call: PluginCall) {
        val callbackId = call.callbackId
        // Only the latest id is kept, so a second getRecaptchaToken call made before the first
        // completes overwrites it.
        recaptchaScopeCallID = callbackId
        // Saved so the call outlives this method and can be answered later by its id.
        bridge.saveCall(call)

        // Fails early when the client has not been initialized yet
        recaptchaClient
        recaptchaScope.launch(block = RecaptchaCoroutine(this))
    }

    lateinit var recaptchaClient: RecaptchaTasksClient

    @PluginMethod
    fun openLocationSettings(call: PluginCall) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        activity.startActivity(intent)
        call.resolve()
    }

    @PluginMethod
    fun openBluetoothSettings(call: PluginCall) {
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        activity.startActivity(intent)
        call.resolve()
    }

    @PluginMethod
    fun openAppSettings(call: PluginCall) {
        // The package: URI opens this app's own details page.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:${activity.packageName}")
        )
        activity.startActivity(intent)
        call.resolve()
    }

    // region Wireless LAN Connected Info

    @PluginMethod
    fun getWifiSSID(call: PluginCall) {
        val callbackId = call.callbackId
        // Saved so the answer can arrive after the permission prompt and the async read.
        bridge.saveCall(call)
        // Superseding runs on the UI thread, the same thread that finishWifiInfoRead posts its
        // completion to.
        activity.runOnUiThread { supersedeWifiSsidCall(callbackId) }
    }

    /**
     * Reads the currently connected Wi-Fi SSID and resolves or rejects [callbackId].
     *
     * Android 12+ waits for a Wi-Fi network callback, bounded by a timeout; older versions
     * read the SSID from [WifiManager] directly.
     */
    private fun getWifiInfo(context: Context, callbackId: String) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val connectivityManager =
          context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest =
          NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

        // A main-looper handler, so the timeout and the completion both run on the main thread.
        val mainHandler = Handler(Looper.getMainLooper())
        // Once-only flag: whichever of the network result, the timeout or a cancel wins the
        // compareAndSet does the teardown, and the others find it already true and do nothing.
        val completed = AtomicBoolean(false)
        // Holders let the callback and the timeout reach each other for teardown.
        val callbackHolder = arrayOfNulls<ConnectivityManager.NetworkCallback>(1)
        val timeoutHolder = arrayOfNulls<Runnable>(1)

        val callback =
          WifiNetworkCallback(mainHandler, this, callbackId, completed, timeoutHolder, callbackHolder, connectivityManager)
        callbackHolder[0] = callback
        // After WIFI_INFO_TIMEOUT_MS (3000 ms) without a result, the call is rejected with
        // REJECT_TIMEOUT.
        val timeout = Runnable {
          finishWifiInfoRead(mainHandler, callbackId, completed, timeoutHolder, callbackHolder, connectivityManager, null, REJECT_TIMEOUT)
        }
        timeoutHolder[0] = timeout
        mainHandler.postDelayed(timeout, WIFI_INFO_TIMEOUT_MS)

        // Lets a newer getWifiSSID call tear this read down; it only unregisters and marks
        // completion, and supersedeWifiSsidCall then rejects the old call itself.
        cancelWifiInfoRead = {
          teardownWifiInfoRead(completed, timeoutHolder, callbackHolder, mainHandler, connectivityManager, this)
        }

        // Registered last, after both holders are filled, so even an immediate callback can reach
        // the timeout and itself for teardown.
        connectivityManager.registerNetworkCallback(networkRequest, callback)
      } else {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // Before API 31 the SSID is read straight from WifiManager, so no timeout or cancel hook
        // is set up.
        val connectionInfo = wifiManager.connectionInfo
        val ssid = connectionInfo.ssid
        finishWifiSSIDCall(callbackId, normalizeSsid(ssid), REJECT_UNKNOWN_SSID)
      }
    }

    /**
     * Tears down the API 31+ Wi-Fi read on the main thread and, if this was the first
     * completion, resolves or rejects [callbackId].
     */
    fun finishWifiInfoRead(
      mainHandler: Handler,
      callbackId: String,
      completed: AtomicBoolean,
      timeoutHolder: Array<Runnable?>,
      callbackHolder: Array<ConnectivityManager.NetworkCallback?>,
      connectivityManager: ConnectivityManager,
      ssid: String?,
      rejectMessage: String?,
    ) {
      // Posted so teardown and settling happen on the main thread, whatever thread fired the
      // callback or timeout; only the first completion settles the call.
      mainHandler.post {
        if (!teardownWifiInfoRead(completed, timeoutHolder, callbackHolder, mainHandler, connectivityManager, this)) {
          return@post
        }
        finishWifiSSIDCall(callbackId, ssid, rejectMessage)
      }
    }

    /** Removes in-flight API 31+ Wi-Fi network callback and timeout; false if already done. */
    private fun teardownWifiInfoRead(
      completed: AtomicBoolean,
      timeoutHolder: Array<Runnable?>,
      callbackHolder: Array<ConnectivityManager.NetworkCallback?>,
      mainHandler: Handler,
      connectivityManager: ConnectivityManager,
      plugin: AndroidUniversalPlugin,
    ): Boolean {
      // compareAndSet lets the teardown run at most once.
      if (!completed.compareAndSet(false, true)) return false
      timeoutHolder[0]?.let(mainHandler::removeCallbacks)
      // Unregistering a callback that is no longer registered throws IllegalArgumentException,
      // which is logged and ignored.
      callbackHolder[0]?.let { leaked ->
        try {
          connectivityManager.unregisterNetworkCallback(leaked)
        } catch (e: IllegalArgumentException) {
          Log.w(plugin.TAG, "unregisterNetworkCallback failed: ${e.message}")
        }
      }
      return true
    }

    /**
     * Cancels any in-flight read, replaces stored callback id and asks for location
     * permission before reading the SSID.
     */
    private fun supersedeWifiSsidCall(newCallbackId: String) {
      // The old read is torn down first, so its late result finds completed already set and
      // settles nothing; then the old call is rejected as superseded.
      cancelWifiInfoRead?.invoke()
      cancelWifiInfoRead = null
      // With no earlier call, getWifiSSIDCallId is empty and finishWifiSSIDCall returns at once.
      finishWifiSSIDCall(getWifiSSIDCallId, null, REJECT_SUPERSEDED)
      getWifiSSIDCallId = newCallbackId
      // Both coarse and fine location are requested, since the platform needs location permission
      // to reveal the SSID.
      PermissionHelper.requestPermissions(
        this,
        arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"),
        R.string.lp_permission_wifi_location
      ) { granted ->
        resolveWifiSsid(newCallbackId, granted)
      }
    }

    /**
     * Clears session state for [callbackId] and resolves/rejects its [PluginCall].
     * [ssid] non-null → resolve; null → reject with [rejectMessage].
     */
    private fun finishWifiSSIDCall(callbackId: String, ssid: String?, rejectMessage: String?) {
      // An empty id stands for no pending call.
      if (callbackId.isEmpty()) return
      // Session state is cleared only for the active call, so settling an older id leaves a newer
      // session intact.
      if (getWifiSSIDCallId == callbackId) {
        getWifiSSIDCallId = ""
        cancelWifiInfoRead = null
      }

      // A call that was already released or never saved yields null, and nothing is sent, so a
      // second settle for the same id does nothing.
      val savedCall = bridge.getSavedCall(callbackId) ?: return
      if (ssid != null) {
        savedCall.resolve(JSObject().put("ssid", ssid))
      } else {
        savedCall.reject(rejectMessage)
      }
      bridge.releaseCall(savedCall)
    }

    private fun isLocationEnabled(context: Context): Boolean {
      // A missing LocationManager counts as location disabled.
      val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        ?: return false
      return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /** Strips quotes and treats placeholder SSIDs as unavailable. */
    fun normalizeSsid(raw: String?): String? {
      if (raw == null) return null
      var ssid = raw
      // Only a matching pair of outer quotes is stripped: a quoted MyNet becomes MyNet, while a
      // lone quote character of length 1 is kept and returned as is.
      if (ssid.length >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
        ssid = ssid.substring(1, ssid.length - 1)
      }
      // A blank result, such as a quoted empty string of length 2 that strips to nothing, or
      // either placeholder constant maps to null, which callers turn into a rejection.
      if (ssid.isBlank() || ssid == UNKNOWN_SSID || ssid == HIDDEN_SSID) {
        return null
      }
      return ssid
    }

    companion object {
      // Cap WifiInfo waits so getWifiSSID never defers its response forever.
      private const val WIFI_INFO_TIMEOUT_MS = 3_000L
      private const val REJECT_SUPERSEDED = "superseded by a newer getWifiSSID call"
      private const val REJECT_TIMEOUT = "wifi info timeout"
      private const val REJECT_UNKNOWN_SSID = "unknown ssid"
      private const val REJECT_LOCATION_DISABLED = "location service disabled"
      private const val UNKNOWN_SSID = "<unknown ssid>"
      private const val HIDDEN_SSID = "0x"
    }

    /**
     * Continues the getWifiSSID call [callbackId] once the location permission result is known.
     */
    private fun resolveWifiSsid(callbackId: String, granted: Boolean) {
      // Drops the permission result of a call that was superseded while the prompt was pending.
      if (getWifiSSIDCallId != callbackId) return
      if (!granted) {
        finishWifiSSIDCall(callbackId, null, "user location permission denied.")
        return
      }

      val context = this.context
      // Permission alone is not enough: with location services off, the read is rejected before it
      // starts.
      if (!isLocationEnabled(context)) {
        finishWifiSSIDCall(callbackId, null, REJECT_LOCATION_DISABLED)
        return
      }
      getWifiInfo(context, callbackId)
    }

    // endregion

    // region Navigation bar
    fun showNavigationBarNow() {
      val window = activity.window
      val insetsController = WindowCompat.getInsetsController(window, window.decorView)
      insetsController.show(WindowInsetsCompat.Type.navigationBars())
    }

    fun hideNavigationBarNow() {
      val window = activity.window

      // Lets content draw behind the system bars while the bar is hidden.
      WindowCompat.setDecorFitsSystemWindows(activity.window, false)
      val insetsController = WindowCompat.getInsetsController(window, window.decorView)
      // Hidden bars reappear for a while on a swipe from the screen edge.
      insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
      insetsController.hide(WindowInsetsCompat.Type.navigationBars())
    }
    // endregion Navigation bar

    // ──────── onIntent 事件 ────────
    override fun handleOnNewIntent(intent: Intent?) {
        super.handleOnNewIntent(intent)
        // Only this one action is forwarded; other intents go only to the base handler.
        if (intent?.action == "com.dorsario.termipass.ACTION_AUTOFILL_ACCESSIBILITY") {
            val data = JSObject().apply {
                put("type", intent.getStringExtra("type"))
                put("message", intent.getStringExtra("message"))
            }
            // The final true asks Capacitor to keep the event for listeners that attach later.
            notifyListeners("onIntent", data, true)
        }
    }
}
