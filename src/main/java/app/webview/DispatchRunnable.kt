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
import androidx.camera.lifecycle.f_2
import androidx.camera.view.PreviewView
import callbacks.SurfaceCallback
import camera.AnalyzerWrapper
import app.delegate.CameraFilter
import camera.ConfigBuilder
import camera.ImageAnalysis
import camera.Logger
import camera.PreviewUseCase
import camera.SurfaceRequest
import app.delegate.TaskDispatcher
import cameraconfig.ConfigDefaults
import cameraconfig.ConfigImpl
import cameraconfig.ConfigWrapper
import cameraconfig.ImageAnalysisConfig
import capture.CaptureCallbackHolder
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV2V4
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV5V7
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.getcapacitor.Bridge
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginHandle
import com.getcapacitor.plugin.SystemBars
import com.dorsario.planeta.scanner.LarePassScannerActivity
import futures.ProviderFuture
import org.json.JSONObject
import preview.TextureView
import resolution.ResolutionPolicy
import resolution.ResolutionSelector
import resolution.ResolutionSize
import app.scanner.QrCodeAnalyzer
import java.util.function.Consumer

/**
 * One Runnable serves many deferred actions: kind picks the branch, and that branch decides how
 * target and the three args are cast, so each construction site must pass its args in the order
 * its kind expects.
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
     * Every kind not listed below, negative ones included, falls through to the TextureView
     * surface cleanup in the else branch.
     */
    override fun run() {
        when (this.kind) {
            0 -> {
                val bridge = this.target as FileSaveBridge
                val state = this.arg1 as DownloadState
                val action = this.arg2 as String?
                val finalUri = this.arg3 as Uri?
                if (state.cancelled && "saved" == action) {
                    bridge.executor.execute(DownloadTask(bridge, finalUri, state))
                    return
                } else if ("saved" == action && state.store != null) {
                    // paused is set before the task is queued, so it is already true when the
                    // mode-2 task starts.
                    state.paused = true
                    bridge.executor.execute(DownloadTask(bridge, state, finalUri, 2))
                    return
                } else {
                    // Every other case ends the session here, including a null action and a
                    // "saved" action with no store.
                    bridge.finishSession(state, action)
                    return
                }
            }

            1 -> {
                val recent = this.target as RecentSaves
                val flags = this.arg1 as BooleanArray
                val callback = this.arg2 as Consumer<FileStatus>
                val signal = this.arg3 as CancellationSignal
                // flags is a shared array, so flags[0] lets UNAVAILABLE be reported at most once
                // among the runnables holding it. Nothing is reported once recent is closed.
                if (!flags[0] && !recent.closed) {
                    flags[0] = true
                    callback.accept(FileStatus.UNAVAILABLE)
                }

                // The signal is cancelled and removed from the tracked list on every path, even
                // when no status was sent.
                signal.cancel()
                recent.cancellationSignals.remove(signal)
                return
            }

            2 -> {
                val dialog = this.target as WebviewDialog
                val onTrue = this.arg1 as Runnable
                val cookie = this.arg2 as String?
                val onFalse = this.arg3 as Runnable?
                if (dialog.closed) {
                    onTrue.run()
                } else {
                    dialog.sessionManager.cookieManager().setCookie(dialog.entranceUrl, cookie, BooleanValueCallback(dialog, onTrue, onFalse))
                }

                return
            }

            3 -> {
                InAppPurchaseBillingClientWrapperV2V4.c(
                    this.target as InAppPurchaseBillingClientWrapperV2V4,
                    this.arg1 as Runnable,
                    this.arg2 as InAppPurchaseUtils.IAPProductType,
                    this.arg3 as List<*>,
                )
                return
            }

            4 -> {
                InAppPurchaseBillingClientWrapperV5V7.b(
                    this.target as InAppPurchaseBillingClientWrapperV5V7,
                    this.arg1 as Runnable,
                    this.arg2 as InAppPurchaseUtils.IAPProductType,
                    this.arg3 as List<*>,
                )
                return
            }

            5 -> {
                Bridge.a(this.target as Bridge, this.arg1 as PluginHandle, this.arg2 as String, this.arg3 as PluginCall)
                return
            }

            6 -> {
                // Here arg2 is passed ahead of arg1, the reverse of the field order.
                SystemBars.e(this.target as SystemBars, this.arg2 as String, this.arg1 as String, this.arg3 as PluginCall)
                return
            }

            7 -> {
                val activity = this.target as LarePassScannerActivity
                val cameraProviderFuture = this.arg1 as ProviderFuture
                val previewView = this.arg2 as PreviewView
                val analyzer = this.arg3 as QrCodeAnalyzer
                val location = LarePassScannerActivity.DEFAULT_FLAGS
                // A finishing or destroyed activity gets no camera bound and no result set.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    try {
                        // Any exception from here on, including one from the provider future, goes
                        // to the catch below and ends the scan with an error.
                        val provider = cameraProviderFuture.get() as f_2
                        activity.cameraProvider = provider
                        val previewBuilder = ConfigBuilder(2)
                        val previewConfig = ConfigWrapper(ConfigImpl.from(previewBuilder.mutableConfig))
                        ConfigDefaults.validate(previewConfig)
                        val preview = PreviewUseCase(previewConfig)
                        preview.surfaceExecutor = PreviewUseCase.DEFAULT_SURFACE_EXECUTOR
                        preview.setSurfaceProvider(previewView.surfaceProvider)
                        val aspectPolicy = ResolutionPolicy.DEFAULT
                        // Only the analysis use case asks for 1920x1080, through the resolution
                        // selector. The preview config sets no resolution.
                        val resolutionSize = ResolutionSize(Size(1920, 1080))
                        val resolutionSelector = ResolutionSelector(aspectPolicy, resolutionSize)
                        val analysisBuilder = ConfigBuilder(0)
                        analysisBuilder.mutableConfig.insertOption(ConfigDefaults.OPTION_RESOLUTION_SELECTOR, resolutionSelector)
                        analysisBuilder.mutableConfig.insertOption(ImageAnalysisConfig.OPTION_ANALYSIS_POLICY, 0)
                        analysisBuilder.mutableConfig.insertOption(ImageAnalysisConfig.OPTION_ANALYSIS_QUALITY, 2)
                        val analysisConfig = ImageAnalysisConfig(ConfigImpl.from(analysisBuilder.mutableConfig))
                        ConfigDefaults.validate(analysisConfig)
                        val imageAnalysis = ImageAnalysis(analysisConfig)
                        val executor = activity.cameraExecutor
                        // Hands the analyzer and its executor to the analysis use case.
                        synchronized(imageAnalysis.analysisLock) {
                            val wrapper: AnalyzerWrapper? = imageAnalysis.analyzerWrapper
                            if (wrapper != null) {
                                wrapper.setAnalyzer(executor, TaskDispatcher(analyzer, 1))
                            }
                            if (imageAnalysis.analyzer == null) {
                                imageAnalysis.notifyActive()
                            }
                            imageAnalysis.analyzerExecutor = executor
                            imageAnalysis.analyzer = analyzer
                        }
                        provider.a.e()
                        activity.imageCapture = preview
                        activity.imageAnalysis = imageAnalysis
                        // Rotation is updated after both use cases are stored on the activity and
                        // before they are bound.
                        activity.updateTargetRotation()
                        val backCamera = CameraFilter.DEFAULT_BACK_CAMERA
                        activity.lifecycleCamera =
                            provider.a(activity, backCamera, preview, imageAnalysis)
                        LarePassScannerActivity.enableLowLightBoost(activity.lifecycleCamera)
                    } catch (e: Exception) {
                        Log.e(
                            "LarePassScannerActivity",
                            "Failed to bind camera: ${e.message}",
                            e,
                        )
                        // A null exception message falls back to "camera bind failed", so the
                        // error extra is never null.
                        val message =
                            e.message ?: "camera bind failed"
                        // compareAndSet lets only the first completion set a result and finish. If
                        // scanCompleted is already true, the failure is only logged.
                        if (activity.scanCompleted.compareAndSet(false, true)) {
                            val result = Intent()
                            result.putExtra("lp_scanner_error", message)
                            // Result code 9 carries the failure message back to the caller in the
                            // "lp_scanner_error" extra.
                            activity.setResult(9, result)
                            activity.finish()
                        }
                    }
                }

                return
            }

            8 -> {
                ViewOnClickListener.a(this.target as JSONObject, this.arg2 as String, this.arg1 as ViewOnClickListener, this.arg3 as String)
                return
            }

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
                val textureView = this.target as TextureView
                val surface = this.arg1 as Surface
                val surfaceCallback = this.arg2 as SurfaceCallback
                val previousRequest = this.arg3 as SurfaceRequest
                Logger.isLoggable(3, "TextureViewImpl")
                // Any pending task is disposed before the surface is released.
                if (textureView.pendingTask != null) {
                    textureView.pendingTask!!.dispose()
                    textureView.pendingTask = null
                }

                surface.release()
                // The callback and request are cleared only if they are still the instances this
                // cleanup was made for, so newer ones set in the meantime are kept.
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
