/*
 * Sets up window and system-bar appearance, and checks overlay permission and notification
 * delegation. applySystemBarStyle picks a decor color and bar icon style from the stored theme
 * mode. It then makes the window lay out behind the system bars, through makeEdgeToEdge or
 * setDecorFitsSystemWindows depending on the SDK level, and applies the style through a controller
 * chosen by level. configureNotificationDelegate and isNotificationDelegateSet act only on API 29+
 * when the calling uid is the app's own. Both compare against the Play services package name as
 * the delegate.
 */
package app.ui.window

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Insets
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraManager
import android.os.Binder
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.app.Activity
import app.push2.PrefsProvider
import app.systembars.SystemBarsController
import com.google.android.gms.tasks.TaskCompletionSource
import com.tencent.mmkv.MMKV

object WindowStyleUtils {
    /** MMKV key of the theme mode that ThemePlugin.set stores: 0 system, 2 dark, else light. */
    const val THEME_MODE_KEY = "theme_mode"

    fun makeEdgeToEdge(window: Window) {
        // Reading decorView makes the window install its decor if it has none yet, so the changes
        // below have a view to act on.
        window.decorView
        setDecorFitsSystemWindows(window, false)

        @Suppress("DEPRECATION")
        window.statusBarColor = Color.TRANSPARENT

        @Suppress("DEPRECATION")
        window.navigationBarColor = Color.TRANSPARENT

        // The cutout mode is ALWAYS on API 30+ and SHORT_EDGES on 28 and 29, so content can extend
        // into cutout areas.
        if (Build.VERSION.SDK_INT >= 28) {
            val cutoutMode =
                if (Build.VERSION.SDK_INT >= 30) {
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                } else {
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            val attributes = window.attributes
            // Assigning the attributes back is what makes the window apply them. It happens only
            // when the mode actually differs.
            if (attributes.layoutInDisplayCutoutMode != cutoutMode) {
                LayoutParamsHelper.setLayoutInDisplayCutoutMode(attributes, cutoutMode)
                window.attributes = attributes
            }
        }

        // With contrast enforcement off, the system draws no translucent scrim behind the
        // transparent bars.
        if (Build.VERSION.SDK_INT >= 29) {
            window.isStatusBarContrastEnforced = false
            window.isNavigationBarContrastEnforced = false
        }
    }

    /**
     * Returns a single-color list for a ColorDrawable, and on API 29+ the list of a
     * ColorStateListDrawable. Any other drawable, and null, gives null.
     */
    fun toColorStateList(d: Drawable?): ColorStateList? {
        if (d is ColorDrawable) {
            return ColorStateList.valueOf(d.color)
        }
        if (Build.VERSION.SDK_INT >= 29 && d is ColorStateListDrawable) {
            return d.colorStateList
        }
        return null
    }

    /**
     * Runs only while the proxy_notification_initialized preference is false. Delegation defaults
     * to enabled and is turned off only by a false manifest meta-data value. The flag is written
     * only on API 29+ with a matching uid, so a uid mismatch or an older SDK leaves it unset, and
     * the whole check repeats on the next call.
     */
    fun configureNotificationDelegate(context: Context) {
        if (!PrefsProvider.prefs(context).getBoolean("proxy_notification_initialized", false)) {
            var shouldDelegateNotifications = true
            try {
                val applicationContext = context.applicationContext
                val pm = applicationContext.packageManager
                if (pm != null) {
                    val applicationInfo =
                        pm.getApplicationInfo(applicationContext.packageName, PackageManager.GET_META_DATA)
                    if (applicationInfo != null) {
                        val metaData = applicationInfo.metaData
                        if (metaData != null && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                            shouldDelegateNotifications =
                                metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // Delegation stays enabled when the package info can't be read
            }
            if (Build.VERSION.SDK_INT >= 29) {
                val completion = TaskCompletionSource<Any?>()
                try {
                    val uid = Binder.getCallingUid()
                    // Outside a binder transaction, getCallingUid returns this process's uid, so
                    // an ordinary in-app call passes this check.
                    if (uid == context.applicationInfo.uid) {
                        val editor = PrefsProvider.prefs(context).edit()
                        editor.putBoolean("proxy_notification_initialized", true)
                        editor.apply()
                        val manager = context.getSystemService(NotificationManager::class.java)!!
                        // The delegate is cleared only when it is currently the Play services
                        // package, so a delegate set to any other package stays.
                        if (shouldDelegateNotifications) {
                            manager.setNotificationDelegate("com.google.android.gms")
                        } else if ("com.google.android.gms" == manager.notificationDelegate) {
                            manager.setNotificationDelegate(null)
                        }
                    } else {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.packageName)
                    }
                } finally {
                    completion.setResult(null)
                }
            } else {
                com.google.android.gms.tasks.Tasks.forResult(null)
            }
        }
    }

    /**
     * Keeps only the night bits of uiMode, so UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both
     * give false.
     */
    fun isDarkTheme(act: Activity): Boolean {
        val uiMode =
            act.resources.configuration.uiMode and
                android.content.res.Configuration.UI_MODE_NIGHT_MASK
        return uiMode == android.content.res.Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * When canDrawOverlays says no, API 29+ falls back to the SYSTEM_ALERT_WINDOW app-op for this
     * uid and package. Only MODE_ALLOWED counts, so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED
     * give false. Below API 29 the canDrawOverlays answer stands.
     */
    fun hasOverlayPermission(context: Context): Boolean {
        val canDraw = Settings.canDrawOverlays(context)
        if (canDraw) return true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val mode =
                appOps.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                    android.os.Process.myUid(),
                    context.packageName,
                )
            return mode == AppOpsManager.MODE_ALLOWED
        }
        return false
    }

    /**
     * Returns true only on API 29+, when the caller's uid is the app's own and the current
     * delegate is the Play services package. A uid mismatch is logged as an error.
     */
    fun isNotificationDelegateSet(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= 29) {
            val uid = Binder.getCallingUid()
            if (uid == context.applicationInfo.uid) {
                val manager = context.getSystemService(NotificationManager::class.java)!!
                if ("com.google.android.gms" == manager.notificationDelegate) {
                    Log.isLoggable("FirebaseMessaging", Log.DEBUG)
                    return true
                }
                return false
            }
            Log.e("FirebaseMessaging", "error retrieving notification delegate for package " + context.packageName)
            return false
        }
        Log.isLoggable("FirebaseMessaging", Log.DEBUG)
        return false
    }

    fun createInsets(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ): Insets = Insets.of(left, top, right, bottom)

    fun invokeCameraAccessChanged(cb: CameraManager.AvailabilityCallback) {
        cb.onCameraAccessPrioritiesChanged()
    }

    /**
     * The dark style sets the decor color to #1f1f1f and lightBars to false. The light style keeps
     * white and lightBars true. For example, mode 2 on a device in day mode still yields #1f1f1f.
     * Every path returns this color, never null.
     */
    fun applySystemBarStyle(activity: Activity): Int? {
        val prefs = MMKV.defaultMMKV()
        var color = Color.WHITE
        // 0 follows the system theme, 2 always uses the dark style
        val lightBars: Boolean =
            when (prefs.decodeInt(THEME_MODE_KEY)) {
                0 -> {
                    if (isDarkTheme(activity)) {
                        color = Color.parseColor("#1f1f1f")
                        false
                    } else {
                        true
                    }
                }

                2 -> {
                    color = Color.parseColor("#1f1f1f")
                    false
                }

                else -> {
                    true
                }
            }
        // On API 35+ makeEdgeToEdge is not called here, and only the decor stops fitting the
        // system windows.
        if (Build.VERSION.SDK_INT >= 35) {
            setDecorFitsSystemWindows(activity.window, false)
        } else {
            makeEdgeToEdge(activity.window)
        }
        // Below API 35 the bars were made transparent above, so this background color is what
        // shows behind them.
        activity.window.decorView.setBackgroundColor(color)
        if (Build.VERSION.SDK_INT >= 29) {
            activity.window.isNavigationBarContrastEnforced = false
        }
        val window = activity.window
        val decorView = activity.window.decorView
        // The controller class depends on the SDK level, and the same lightBars value goes to both
        // the status and navigation bars.
        val controller: SystemBarsController =
            if (Build.VERSION.SDK_INT >= 35) {
                Api35SystemBarsController(window, decorView)
            } else if (Build.VERSION.SDK_INT >= 30) {
                Api30SystemBarsController(window, decorView)
            } else {
                LegacySystemBarsController(window, decorView)
            }
        controller.setLightStatusBars(lightBars)
        controller.setLightNavigationBars(lightBars)
        val stack = Thread.currentThread().stackTrace
        var calledFromSet = false
        for (i in stack.indices) {
            if (stack[i].methodName == "set") {
                calledFromSet = true
                break
            }
        }
        if (isDarkTheme(activity) || calledFromSet) return color
        return color
    }

    /**
     * On API 30+ the work goes to SystemBarsCompat for the matching level. Below 30, fits=false
     * sets LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION and LAYOUT_FULLSCREEN on the decor so content
     * lays out under the bars. fits=true clears only those three flags and keeps every other
     * visibility bit.
     */
    fun setDecorFitsSystemWindows(
        window: Window,
        fits: Boolean,
    ) {
        if (Build.VERSION.SDK_INT >= 35) {
            SystemBarsCompat.setDecorFitsSystemWindowsApi35(window, fits)
            return
        }
        if (Build.VERSION.SDK_INT >= 30) {
            SystemBarsCompat.setDecorFitsSystemWindowsApi30(window, fits)
        } else {
            // Before API 30 the layout flags are toggled on the decor view
            val decorView = window.decorView
            @Suppress("DEPRECATION")
            val visibility = decorView.systemUiVisibility
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility =
                if (fits) {
                    visibility and
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN).inv()
                } else {
                    visibility or
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                }
        }
    }
}
