/*
 * Packs one deferred action into a Runnable: a target, three argument slots and an integer kind.
 * run() casts the slots to the types that kind expects. It then calls into the download saver, the
 * recent-saves tracker, session cookie setup, the billing wrappers, the Capacitor bridge and
 * system bars, QR scanner camera binding, camera2 capture callbacks or texture-view surface
 * cleanup. Callers must fill the slots in the order their kind casts them. A mismatch surfaces as
 * a ClassCastException only when run executes, not when the object is built.
 */
package app.webview

import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.os.CancellationSignal
import android.util.Log
import android.util.Size
import android.view.Surface
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import callbacks.SurfaceCallback
import androidx.camera.core.Logger
import androidx.camera.core.SurfaceRequest
import capture.CaptureCallbackHolder
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV2V4
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV5V7
import com.facebook.appevents.iap.IAPProductType
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.getcapacitor.Bridge
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginHandle
import com.getcapacitor.plugin.SystemBars
import com.dorsario.planeta.scanner.LarePassScannerActivity
import com.google.common.util.concurrent.ListenableFuture
import org.json.JSONObject
import preview.TextureViewImplementation
import app.scanner.QrCodeAnalyzer
import java.util.function.Consumer

/**
 * All fields are final, so posting the same instance twice performs the same action twice.
 */
class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val kind: Int,
) : Runnable {

    // Takes the string argument second; it is stored as arg2.
    constructor(target: Any?, arg2: String?, arg1: Any?, arg3: Any?, kind: Int) :
        this(target, arg1, arg2, arg3, kind)

    /**
     * Every kind not listed below, negative ones included, falls through to the TextureViewImplementation
     * surface cleanup in the else branch.
     */
    override fun run() {
        when (this.kind) {
            0 -> {
                val saver = this.target as FileSaver
                val state = this.arg1 as DownloadState
                val action = this.arg2 as String?
                val finalUri = this.arg3 as Uri?
                if (state.cancelled && "saved" == action) {
                    saver.executor.execute(DownloadTask(saver, finalUri, state))
                    return
                } else if ("saved" == action && state.store != null) {
                    // The paused flag is set before the task is queued, so it is already set when
                    // the executor runs the task.
                    state.paused = true
                    saver.executor.execute(DownloadTask(saver, state, finalUri, 2))
                    return
                } else {
                    // Any other action, or "saved" with no store, closes the state and passes the
                    // action string along.
                    saver.close(state, action)
                    return
                }
            }

            1 -> {
                val recent = this.target as RecentSaves
                val flags = this.arg1 as BooleanArray
                val callback = this.arg2 as Consumer<FileStatus>
                val signal = this.arg3 as CancellationSignal
                // flags is a one-element array shared with the caller and acts as a report-once
                // flag. UNAVAILABLE is sent only if nothing has reported yet and the tracker is
                // still open.
                if (!flags[0] && !recent.closed) {
                    flags[0] = true
                    callback.accept(FileStatus.UNAVAILABLE)
                }

                // The signal is cancelled and removed from the tracker whether or not the callback
                // fired, so it does not stay registered.
                signal.cancel()
                recent.cancellationSignals.remove(signal)
                return
            }

            2 -> {
                val session = this.target as AppSession
                val onTrue = this.arg1 as Runnable
                val cookie = this.arg2 as String?
                val onFalse = this.arg3 as Runnable?
                if (session.closed) {
                    onTrue.run()
                } else {
                    session.sessionManager.getCookieManager().setCookie(session.entranceUrl, cookie, BooleanValueCallback(session, onTrue, onFalse))
                }

                return
            }

            3 -> {
                // Kinds 3 and 4 differ only in which billing wrapper generation's static query
                // they call. Both use the same argument layout.
                InAppPurchaseBillingClientWrapperV2V4.querySkuDetailsAsync(
                    this.target as InAppPurchaseBillingClientWrapperV2V4,
                    this.arg1 as Runnable,
                    this.arg2 as IAPProductType,
                    this.arg3 as List<*>,
                )
                return
            }

            4 -> {
                InAppPurchaseBillingClientWrapperV5V7.queryProductDetailsAsync(
                    this.target as InAppPurchaseBillingClientWrapperV5V7,
                    this.arg1 as Runnable,
                    this.arg2 as IAPProductType,
                    this.arg3 as List<*>,
                )
                return
            }

            5 -> {
                // The bridge runs the plugin method on its task thread.
                (this.target as Bridge).callPluginMethod((this.arg1 as PluginHandle).id, this.arg2 as String, this.arg3 as PluginCall)
                return
            }

            6 -> {
                // The style (arg2) and bar (arg1) are the call's own options; setStyle reads them
                // from the call, applies them on the main thread and resolves it.
                (this.target as SystemBars).setStyle(this.arg3 as PluginCall)
                return
            }

            7 -> {
                // The activity is checked for finishing or destroyed, so nothing binds to a
                // lifecycle that is ending.
                val activity = this.target as LarePassScannerActivity
                val cameraProviderFuture = this.arg1 as ListenableFuture<ProcessCameraProvider>
                val previewView = this.arg2 as PreviewView
                val analyzer = this.arg3 as QrCodeAnalyzer
                val location = LarePassScannerActivity.DEFAULT_FLAGS
                if (!activity.isFinishing && !activity.isDestroyed) {
                    try {
                        // get() blocks until the provider future completes and throws if the
                        // future failed. That exception lands in the catch below.
                        val provider = cameraProviderFuture.get()
                        activity.cameraProvider = provider
                        val preview = Preview.Builder().build()
                        preview.setSurfaceProvider(previewView.surfaceProvider)
                        // Asks for 1920×1080 frames for analysis. If the camera lacks that size,
                        // it falls back to the closest higher size, then lower.
                        val resolutionSize = ResolutionStrategy(Size(1920, 1080), ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER)
                        val resolutionSelector = ResolutionSelector.Builder().setResolutionStrategy(resolutionSize).build()
                        // Keeping only the latest frame means a slow analyzer drops frames instead
                        // of queueing them.
                        val imageAnalysis = ImageAnalysis.Builder()
                            .setResolutionSelector(resolutionSelector)
                            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .build()
                        val executor = activity.cameraExecutor
                        // Hands the analyzer and its executor to the analysis use case.
                        imageAnalysis.setAnalyzer(executor, analyzer)
                        // Clears any use cases bound earlier, so this bind starts from an empty
                        // set.
                        provider.unbindAll()
                        activity.preview = preview
                        activity.imageAnalysis = imageAnalysis
                        activity.updateTargetRotation()
                        val backCamera = CameraSelector.DEFAULT_BACK_CAMERA
                        // Binds preview and analysis together to the back camera under the
                        // activity's lifecycle.
                        val camera = provider.bindToLifecycle(activity, backCamera, preview, imageAnalysis) as LifecycleCamera
                        activity.lifecycleCamera = camera
                        LarePassScannerActivity.enableLowLightBoost(camera)
                    } catch (e: Exception) {
                        Log.e(
                            "LarePassScannerActivity",
                            "Failed to bind camera: ${e.message}",
                            e,
                        )
                        // A null exception message is replaced with fixed text, so the error extra
                        // always carries a string.
                        val message =
                            e.message ?: "camera bind failed"
                        // compareAndSet lets only the first finisher set a result. If a scan
                        // already completed, the bind failure is only logged.
                        if (activity.scanCompleted.compareAndSet(false, true)) {
                            val result = Intent()
                            result.putExtra("lp_scanner_error", message)
                            activity.setResult(9, result)
                            activity.finish()
                        }
                    }
                }

                return
            }

            8 -> {
                // predictAndProcess(pathID, buttonText, viewData) is private in the library.
                val predict = ViewOnClickListener::class.java.getDeclaredMethod(
                    "predictAndProcess", String::class.java, String::class.java, JSONObject::class.java,
                )
                // Access must be forced because the method is private. invoke wraps anything the
                // method throws in InvocationTargetException.
                predict.isAccessible = true
                // The slots do not follow the parameter order: arg3 is the path id, arg2 the
                // button text, and target the view data JSON.
                predict.invoke(this.arg1 as ViewOnClickListener, this.arg3 as String, this.arg2 as String, this.target as JSONObject)
                return
            }

            // Kinds 9, 10 and 11 forward a camera2 capture event to the holder's callback, as
            // completed, progressed or failed respectively. The callback is cast each time one
            // runs.
            9 -> {
                val holder = this.target as CaptureCallbackHolder
                val session = this.arg1 as CameraCaptureSession
                val request = this.arg2 as CaptureRequest
                val result = this.arg3 as TotalCaptureResult
                (holder.callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureCompleted(session, request, result)
                return
            }

            10 -> {
                val holder = this.target as CaptureCallbackHolder
                val session = this.arg1 as CameraCaptureSession
                val request = this.arg2 as CaptureRequest
                val result = this.arg3 as CaptureResult
                (holder.callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureProgressed(session, request, result)
                return
            }

            11 -> {
                val holder = this.target as CaptureCallbackHolder
                val session = this.arg1 as CameraCaptureSession
                val request = this.arg2 as CaptureRequest
                val failure = this.arg3 as CaptureFailure
                (holder.callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureFailed(session, request, failure)
                return
            }

            else -> {
                val textureView = this.target as TextureViewImplementation
                val surface = this.arg1 as Surface
                val surfaceCallback = this.arg2 as SurfaceCallback
                val previousRequest = this.arg3 as SurfaceRequest
                Logger.isDebugEnabled("TextureViewImpl")
                // Any pending task is disposed of and cleared before the surface is released.
                if (textureView.pendingTask != null) {
                    textureView.pendingTask!!.dispose()
                    textureView.pendingTask = null
                }

                surface.release()
                // The callback and request are cleared only while they still match this runnable's
                // arguments. A newer callback or request set in the meantime is kept.
                if (textureView.surfaceCallback === surfaceCallback) {
                    textureView.surfaceCallback = null
                }

                if (textureView.surfaceRequest === previousRequest) {
                    textureView.surfaceRequest = null
                }

            }
        }
    }
}
