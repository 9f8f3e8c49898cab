/*
 * Bridges JavaScript to Android-native QR detection through four entry points. decodeImage turns a
 * base64 image into a bitmap and runs an ML Kit scanner limited to QR codes. It resolves
 * asynchronously with a `result` array of non-empty raw values, and a completion listener releases
 * that call's scanner and bitmap. scan makes sure the camera permission is granted, asking for it
 * through Capacitor's permission flow and continuing in cameraPermissionCallback, then starts
 * LarePassScannerActivity with title and album extras. handleScanResult maps that activity's
 * result code to a resolved `{action, value}` object or to a rejection with one of the error
 * codes. openSettings opens this app's system details page.
 */
package com.dorsario.planeta.plugins

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.Settings
import android.util.Base64
import android.util.Log
import androidx.activity.result.ActivityResult
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.PermissionState
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.ActivityCallback
import com.getcapacitor.annotation.CapacitorPlugin
import com.getcapacitor.annotation.Permission
import com.getcapacitor.annotation.PermissionCallback
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.dorsario.planeta.scanner.LarePassScannerActivity

/**
 * LarePass Barcode Scanner Plugin
 *
 * Capacitor plugin for Android-native QR code detection.
 *
 * Methods:
 *   decodeImage — decode QR codes from a base64 image (no UI, no permission)
 *   scan        — launch LarePassScannerActivity for camera + album scanning
 *   openSettings — open app settings page
 */
@CapacitorPlugin(
    name = "LarePassBarcodeScanner",
    permissions = [
        Permission(
            alias = LarePassBarcodeScannerPlugin.CAMERA,
            strings = [Manifest.permission.CAMERA]
        )
    ]
)
class LarePassBarcodeScannerPlugin : Plugin() {

    companion object {
        const val CAMERA = "camera"
        private const val TAG = "LarePassBarcodePlugin"
        private const val ERR_CANCELLED = "USER_CANCELLED"
        private const val ERR_PERMISSION_DENIED = "CAMERA_PERMISSION_DENIED"
        private const val ERR_DECODE = "DECODE_ERROR"
        private const val ERR_SCAN = "SCAN_ERROR"

        /** decodeImage's completion: frees the scanner and the bitmap, however the scan ended. */
        @JvmStatic
        fun onBarcodeTaskComplete(scanner: BarcodeScanner, bitmap: Bitmap, task: Task<*>) {
            // After close the ML Kit client is released, and after recycle the bitmap's pixels are
            // freed, so neither object may be touched after this runs.
            scanner.close()
            bitmap.recycle()
        }

        /** decodeImage's failure: a failed ML Kit scan still resolves with an empty list. */
        @JvmStatic
        fun onScanFailure(plugin: LarePassBarcodeScannerPlugin, call: PluginCall, e: Exception) {
            Log.w(TAG, "MLKit decodeImage failed: ${e.message}")
            plugin.resolveResults(call, emptyList())
        }
    }

    // -----------------------------------------------------------------------
    // decodeImage — Asynchronous decode via ML Kit (no UI, no camera permission)
    // -----------------------------------------------------------------------

    @PluginMethod
    fun decodeImage(call: PluginCall) {
        // A missing or null `content` becomes "", so it resolves with `{result: []}` instead of
        // rejecting.
        val base64: String = call.getString("content") ?: ""
        if (base64.isEmpty()) {
            resolveResults(call, emptyList())
            return
        }

        // Non-empty input that is not valid base64, or whose bytes are not an image, yields null
        // here and rejects with DECODE_ERROR, unlike the empty case.
        val bitmap = decodeBase64Bitmap(base64)
        if (bitmap == null) {
            call.reject("Cannot decode base64 image", ERR_DECODE)
            return
        }

        // Only QR codes are requested, so other barcode formats in the same image are not
        // reported.
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
            .build()
        val scanner = BarcodeScanning.getClient(options)
        // The rotation of 0 means the bitmap is scanned as decoded, with no orientation
        // correction.
        val image = InputImage.fromBitmap(bitmap, 0)

        // process runs asynchronously. decodeImage returns at once, and the call is settled later
        // by the success or failure listener.
        val task = scanner.process(image)
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { barcodes ->
            val values = barcodes.mapNotNull { it.rawValue }.filter { it.isNotEmpty() }
            resolveResults(call, values)
        }
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD) { e -> onScanFailure(this, call, e) }
        // This is registered apart from the success and failure listeners, so cleanup happens
        // whichever way the task ends.
        task.addOnCompleteListener { completed -> onBarcodeTaskComplete(scanner, bitmap, completed) }
    }

    // -----------------------------------------------------------------------
    // scan — Launch LarePassScannerActivity (UI, camera permission)
    // -----------------------------------------------------------------------

    @PluginMethod
    fun scan(call: PluginCall) {
        // Only GRANTED launches directly. Any other state goes through the permission request
        // first.
        val cameraState = getPermissionState(CAMERA)
        if (cameraState != PermissionState.GRANTED) {
            // Capacitor finds the callback by this string, so renaming cameraPermissionCallback
            // means changing this literal too.
            requestPermissionForAlias(CAMERA, call, "cameraPermissionCallback")
            return
        }
        launchScanner(call)
    }

    @PermissionCallback
    private fun cameraPermissionCallback(call: PluginCall) {
        // The state is read again after the prompt. A denial rejects the original call with
        // CAMERA_PERMISSION_DENIED.
        if (getPermissionState(CAMERA) == PermissionState.GRANTED) {
            launchScanner(call)
        } else {
            call.reject("Camera permission denied", ERR_PERMISSION_DENIED)
        }
    }

    // -----------------------------------------------------------------------
    // openSettings — Open app detail page in system settings
    // -----------------------------------------------------------------------

    @PluginMethod
    fun openSettings(call: PluginCall) {
        try {
            val context = context
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The "package" URI built from this app's own package name points the settings
                // screen at this app.
                data = Uri.fromParts("package", context.packageName, null)
                // NEW_TASK lets startActivity succeed even when the context is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            call.resolve()
        } catch (e: Exception) {
            Log.w(TAG, "openSettings failed: ${e.message}")
            // Failures here reuse the SCAN_ERROR code that scan failures also use.
            call.reject("openSettings failed: ${e.message}", ERR_SCAN)
        }
    }

    // -----------------------------------------------------------------------
    // Scanner Launch
    // -----------------------------------------------------------------------

    private fun launchScanner(call: PluginCall) {
        val intent = Intent(activity, LarePassScannerActivity::class.java)

        // Pass JS options to the activity
        call.getString("title")?.let { intent.putExtra("lp_scanner_title", it) }
        call.getString("albumTitle")?.let { intent.putExtra("lp_album_title", it) }
        intent.putExtra("lp_scanner_show_album", call.getBoolean("showAlbum", true) ?: true)

        // "handleScanResult" must match the name of the @ActivityCallback method below.
        startActivityForResult(call, intent, "handleScanResult")
    }

    // -----------------------------------------------------------------------
    // Activity Result Callback
    // -----------------------------------------------------------------------

    @ActivityCallback
    private fun handleScanResult(call: PluginCall, result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                // An action of "album" resolves `{action: "album"}` with no value. Any other
                // action, including a missing one, resolves as a scan whose value falls back to
                // "".
                val action = result.data?.getStringExtra("lp_scanner_action")
                val ret = JSObject()

                if (action == "album") {
                    ret.put("action", "album")
                } else {
                    ret.put("action", "scan")
                    val text = result.data?.getStringExtra("lp_scanner_value") ?: ""
                    ret.put("value", text)
                }
                call.resolve(ret)
            }
            Activity.RESULT_CANCELED -> {
                // Cancelling rejects rather than resolves, so JavaScript must catch USER_CANCELLED
                // to tell it apart from a result.
                call.reject("Scan cancelled by user", ERR_CANCELLED)
            }
            // Result code the scanner activity reports errors with
            9 -> {
                val errorMsg = result.data?.getStringExtra("lp_scanner_error") ?: "scan failed"
                call.reject(errorMsg, ERR_SCAN)
            }
            else -> {
                // Any result code other than OK, CANCELED or 9 rejects with a generic SCAN_ERROR.
                call.reject("Unknown scan error", ERR_SCAN)
            }
        }
    }

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    private fun decodeBase64Bitmap(base64: String): Bitmap? {
        return try {
            // Base64.decode throws on malformed input, and decodeByteArray returns null for bytes
            // it cannot read as an image. Both cases end up returning null.
            val imageBytes = Base64.decode(base64, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        } catch (e: Exception) {
            Log.w(TAG, "decodeBase64Bitmap failed: ${e.message}")
            null
        }
    }

    /**
     * All of decodeImage's resolutions pass through here, so JavaScript always gets `{result:
     * [...]}`. An empty list gives `{result: []}`.
     */
    private fun resolveResults(call: PluginCall, values: List<String>) {
        val jsArray = JSArray()
        for (v in values) jsArray.put(v)
        val payload = JSObject()
        payload.put("result", jsArray)
        call.resolve(payload)
    }
}
