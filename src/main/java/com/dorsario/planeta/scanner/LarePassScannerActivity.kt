/*
 * Runs a full-screen QR scanner on CameraX. onCreate lays the window out edge to edge, fills the
 * overlay from intent extras, shifts overlay margins by the system bar insets, and builds a
 * QrCodeAnalyzer whose results are run on the main thread through ActionRunnable, while
 * DispatchRunnable receives the camera provider future. Pinch and tap gestures drive zoom and
 * focus on lifecycleCamera, and a display listener registered between onStart and onStop keeps the
 * target rotation of preview and imageAnalysis in step with the screen. onDestroy detaches the
 * analyzer before closing it, then unbinds the camera and stops the executor. Leaving through the
 * album tile returns RESULT_OK with an "album" action.
 */
package com.dorsario.planeta.scanner

import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.OptIn
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dorsario.termipass.R
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import app.scanner.ActionRunnable
import app.scanner.QrCodeAnalyzer
import app.webview.DispatchRunnable

class LarePassScannerActivity : AppCompatActivity() {
    /**
     * cameraProvider, lifecycleCamera, preview and imageAnalysis are only read in this class, each
     * behind a null check, so gestures, rotation updates and teardown do nothing until they are
     * assigned.
     */
    var cameraProvider: ProcessCameraProvider? = null
    var lifecycleCamera: LifecycleCamera? = null
    var qrCodeAnalyzer: QrCodeAnalyzer? = null
    lateinit var previewView: PreviewView
    var preview: Preview? = null
    var imageAnalysis: ImageAnalysis? = null
    lateinit var focusIndicator: View
    val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    val scanCompleted = AtomicBoolean(false)

    // Handle display rotation — update target rotation when orientation changes
    val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}

        override fun onDisplayRemoved(displayId: Int) {}

        override fun onDisplayChanged(displayId: Int) {
            updateTargetRotation()
        }
    }

    // Every view looked up here is in this activity's layout, so a lookup never yields null.
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the display from timing out while the user aims the camera.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The window draws behind the system bars; the insets listener below moves the overlay
        // controls clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This property exists only from API 29, hence the version check; without it the
            // system may draw a contrast scrim over the preview behind the navigation bar.
            window.isNavigationBarContrastEnforced = false
        }

        // Light system bar icons over the camera preview
        WindowInsetsControllerCompat(
            window,
            window.decorView
        ).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }

        setContentView(R.layout.activity_larepass_scanner)

        // Missing extras fall back to string resources, and the album tile is shown unless the
        // caller passes false.
        val scannerTitle = intent.getStringExtra("lp_scanner_title")
            ?: getString(R.string.lp_scanner_default_title)
        val albumTitle = intent.getStringExtra("lp_album_title")
            ?: getString(R.string.lp_scanner_photo_album)
        val showAlbum = intent.getBooleanExtra("lp_scanner_show_album", true)

        val titleView: TextView = findViewById(R.id.lp_scanner_title)
        titleView.text = scannerTitle

        findViewById<ImageButton>(R.id.lp_scanner_back).setOnClickListener {
            finish()
        }

        val albumContainer = findViewById<View>(R.id.lp_scanner_album_container)

        val currentAlbumTitle = albumTitle
        val currentShowAlbum = showAlbum

        if (currentShowAlbum) {
            val titleTv = findViewById<TextView>(R.id.lp_album_title)
            titleTv.text = currentAlbumTitle
            albumContainer.visibility = View.VISIBLE
            albumContainer.setOnClickListener {
                // The returned action lets the caller tell an album choice apart from a scan
                // result; back and the back button finish without a result, which arrives as
                // RESULT_CANCELED.
                setResult(RESULT_OK, Intent().putExtra("lp_scanner_action", "album"))
                finish()
            }
        } else {
            albumContainer.visibility = View.GONE
        }

        // Full bleed: system bar insets go into the overlay elements' margins, not the root
        val scannerRoot = findViewById<View>(R.id.lp_scanner_root)
        val backButton = findViewById<View>(R.id.lp_scanner_back)
        val titleViewRef = findViewById<View>(R.id.lp_scanner_title)
        val albumContainerRef = findViewById<View>(R.id.lp_scanner_album_container)

        // Base margins from the XML layout
        val backMarginTop = (backButton.layoutParams as FrameLayout.LayoutParams).topMargin
        val backMarginStart = (backButton.layoutParams as FrameLayout.LayoutParams).marginStart
        val titleMarginTop = (titleViewRef.layoutParams as FrameLayout.LayoutParams).topMargin
        val albumMarginBottom = (albumContainerRef.layoutParams as FrameLayout.LayoutParams).bottomMargin
        val albumMarginEnd = (albumContainerRef.layoutParams as FrameLayout.LayoutParams).marginEnd

        ViewCompat.setOnApplyWindowInsetsListener(scannerRoot) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            backButton.layoutParams = (backButton.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = backMarginTop + bars.top
                marginStart = backMarginStart + bars.left
            }
            titleViewRef.layoutParams = (titleViewRef.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = titleMarginTop + bars.top
            }
            albumContainerRef.layoutParams = (albumContainerRef.layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = albumMarginBottom + bars.bottom
                marginEnd = albumMarginEnd + bars.right
            }
            insets
        }

        // Trigger insets application
        scannerRoot.requestApplyInsets()

        // Get references to views from XML
        previewView = findViewById<PreviewView>(R.id.lp_scanner_preview)
        focusIndicator = findViewById<View>(R.id.lp_scanner_focus_indicator)

        val view = previewView
        // The analyzer callback may arrive off the main thread, so runOnUiThread hands the result
        // to ActionRunnable on the main thread.
        val analyzer = QrCodeAnalyzer { result -> runOnUiThread(ActionRunnable(0, this, result)) }
        qrCodeAnalyzer = analyzer

        val cameraProviderFuture = ProcessCameraProvider
            .getInstance(this)

        // Binds preview and analysis once the provider is ready; a failed bind ends the scan with
        // result code 9.
        cameraProviderFuture.addListener(
            DispatchRunnable(this, cameraProviderFuture, view, analyzer, 7),
            ContextCompat.getMainExecutor(this)
        )

        // Pinch to zoom, tap to focus
        val scaleDetector = ScaleGestureDetector(
            this,
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    // Returns false while no camera is set or its zoom state is not yet known.
                    val camera = lifecycleCamera ?: return false
                    val zoomRatio = camera.cameraInfo.zoomState.value?.zoomRatio ?: return false
                    // The new ratio is relative to the current one. Example: ratio 2.0 with a
                    // pinch scale factor of 1.1 requests 2.2.
                    camera.cameraControl.setZoomRatio(zoomRatio * detector.scaleFactor)
                    return true
                }
            }
        )
        val tapDetector = GestureDetector(
            this,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    val camera = lifecycleCamera ?: return false
                    // The metering point factory maps view coordinates into the camera's
                    // coordinate space, so the tap position focuses the matching spot of the
                    // frame.
                    val point = previewView.meteringPointFactory.createPoint(e.x, e.y)
                    camera.cameraControl.startFocusAndMetering(FocusMeteringAction.Builder(point).build())
                    showFocusIndicator(e.x, e.y)
                    return true
                }
            }
        )
        // Both detectors see every event, and returning true consumes it so the preview keeps
        // receiving the rest of each gesture.
        previewView.setOnTouchListener { _, event ->
            scaleDetector.onTouchEvent(event)
            tapDetector.onTouchEvent(event)
            true
        }

        // Handle back
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    override fun onDestroy() {
        // The analyzer is cleared before QrCodeAnalyzer is closed so no new frame reaches a closed
        // analyzer.
        imageAnalysis?.clearAnalyzer()
        qrCodeAnalyzer?.close()
        qrCodeAnalyzer = null
        super.onDestroy()
        // An unbind failure is ignored so the remaining cleanup still runs; clearing
        // lifecycleCamera makes later gestures return early.
        try { cameraProvider?.unbindAll() } catch (_: Exception) {}
        lifecycleCamera = null
        cameraExecutor.shutdown()
    }

    override fun onStart() {
        super.onStart()
        val dm = getSystemService(DisplayManager::class.java)!!
        // With a null handler, display callbacks arrive on the calling thread's looper, here the
        // main thread.
        dm.registerDisplayListener(displayListener, null)
        // Posting waits until previewView is attached; before that its display is null and the
        // rotation update would just return.
        previewView.post {
            updateTargetRotation()
        }
    }

    override fun onStop() {
        val dm = getSystemService(DisplayManager::class.java)!!
        // Unregistering here pairs with the registration in onStart, so no display callbacks
        // arrive while the activity is stopped.
        dm.unregisterDisplayListener(displayListener)
        super.onStop()
    }

    fun showFocusIndicator(x: Float, y: Float) {
        val indicator = focusIndicator
        // Half the layout width is used as the offset on both axes, so the indicator must be a
        // fixed square size to sit centred on the tap. Example: width 80 and a tap at (300, 500)
        // give a translation of (260, 460).
        val half = indicator.layoutParams.width / 2f
        indicator.translationX = x - half
        indicator.translationY = y - half
        indicator.visibility = View.VISIBLE
        indicator.alpha = 0f
        indicator.scaleX = 1.4f
        indicator.scaleY = 1.4f
        // It shrinks from 1.4x and fades in over 160 ms, then fades out at the default duration
        // while staying VISIBLE at zero alpha.
        indicator.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(160)
            .withEndAction { indicator.animate().alpha(0f).start() }
            .start()
    }

    fun updateTargetRotation() {
        // A preview view that is not attached has no display, and the update is skipped.
        val display = previewView.display ?: return
        val rotation = display.rotation
        // Both use cases get the same rotation so analyzed frames and the preview match the
        // current screen orientation.
        preview?.targetRotation = rotation
        imageAnalysis?.targetRotation = rotation
    }

    companion object {
        const val DEFAULT_FLAGS = 0x0

        /**
         * Enables LowLightBoost (AE mode ON_LOW_LIGHT_BOOST_BRIGHTNESS_PRIORITY) on the camera when
         * supported.
         */
        @JvmStatic
        @OptIn(ExperimentalCamera2Interop::class)
        fun enableLowLightBoost(camera: LifecycleCamera) {
            // Returns at once below VANILLA_ICE_CREAM. The mode is then requested only if the camera
            // lists it among its AE modes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return
            // Any exception from the interop lookups or the option request is only logged, and
            // scanning continues without this AE mode.
            try {
                val info = Camera2CameraInfo.from(camera.cameraInfo)
                // A camera that reports no AE mode list is left unchanged.
                val aeModes = info.getCameraCharacteristic(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES) ?: return
                if (aeModes.none { it == CameraMetadata.CONTROL_AE_MODE_ON_LOW_LIGHT_BOOST_BRIGHTNESS_PRIORITY }) return
                val controlOptions = CaptureRequestOptions.Builder()
                    .setCaptureRequestOption(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_LOW_LIGHT_BOOST_BRIGHTNESS_PRIORITY)
                    .build()
                val cc = Camera2CameraControl.from(camera.cameraControl)
                cc.setCaptureRequestOptions(controlOptions)
            } catch (e: Exception) {
                Log.w("LarePassScannerActivity", "LowLightBoost setup failed: ${e.message}")
            }
        }
    }
}
