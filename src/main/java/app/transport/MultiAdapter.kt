package app.transport

import app.delegate.CameraLog
import app.delegate.ImageFrame
import app.ui.window.InsetsListener
import app.ui.window.WindowInsetsWrapper
import parcelables.DependencyContainer
import a5.BatchResponse
import a5.LogBatch
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.camera.camera2.internal.Camera2PresenceSource
import androidx.camera.core.impl.utils.futures.Futures
import com.google.common.util.concurrent.ListenableFuture
import c1.Callback
import c1.FileChooser
import e.ResultCallback
import f8.PendingFuture
import g0.CaptureSurface
import g0.HttpResponse
import g0.ImageAvailableListener
import g0.ImageSource
import g0.SurfaceClosedError
import i0.HttpRequest
import io.ionic.libs.ioncameralib.view.IONCAMRImageEditorActivity
import io.ionic.libs.ioncameralib.view.IONCAMROpenPhotoPickerActivity
import app.runner.AsyncTransform
import app.runner.ImmediateFuture
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import okhttp3.Call
import okhttp3.EventListener
import app.push2.TransportLog
import s8.ComponentProvider
import t.CaptureSessionBase
import t.RequestCompleteListener
import t.ZslControl
import u0.TextureViewPreview
import x8.EncodeFailure
import z4.BackendConfig
import z8.JsonStreamEncoder
import z8.WriterConfig

/**
 * Adapter implementing several callback interfaces; [type] selects the behaviour and [value] holds
 * the object each callback works on.
 */
class MultiAdapter(
    @JvmField val value: Any?,
    @JvmField val type: Int
) : ComponentProvider, FileChooser, AsyncTransform, ImageAvailableListener, EventListener.Factory, InsetsListener,
    ResultCallback {
    /**
     * session is not stored. Only the list is kept, with type 5.
     */
    constructor(
        session: CaptureSessionBase,
        arrayList: ArrayList<*>
    ) : this(arrayList, 5)

    /**
     * Takes only the latest image. A null image enqueues nothing. An IllegalStateException from
     * acquiring is logged and swallowed, so this callback does not rethrow it.
     */
    override fun onImageAvailable(source: ImageSource) {
        val control = value as ZslControl
        try {
            val image: ImageFrame? = source.acquireLatest()
            if (image != null) {
                control.imageBuffer.enqueue(image)
                return
            }
        } catch (e: IllegalStateException) {
            CameraLog.warn("ZslControlImpl", "Failed to acquire latest image IllegalStateException = ${e.message}")
        }
    }

    /**
     * An empty list fails with IllegalArgumentException. The first null surface fails with
     * SurfaceClosedError. Otherwise the list completes as-is.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(output: Any?): PendingFuture {
        val outputConfigFutures = value as ArrayList<CaptureSurface>?
        val surfaces = output as List<CaptureSurface?>
        surfaces.toString()
        CameraLog.isLoggable(3, "SyncCaptureSessionBase")
        if (surfaces.isEmpty()) {
            return ImmediateFuture(IllegalArgumentException("Unable to open capture session without surfaces"), 1)
        }
        val index = surfaces.indexOf(null)
        if (index != -1) {
            // value must be a list aligned index-for-index with output, so the closed surface's
            // entry can be reported.
            val surface = outputConfigFutures!![index]
            return ImmediateFuture(SurfaceClosedError("Surface closed", surface), 1)
        }
        return Futures.immediateFuture<Any?>(surfaces)
    }

    /**
     * A non-null Uri returns RESULT_OK with an Intent carrying the Uri and a read grant, so the
     * caller can open it. Null means cancelled. The activity finishes either way.
     */
    override fun onResult(output: Any?) {
        val activity = value as IONCAMROpenPhotoPickerActivity
        val result = output as Uri?
        if (result != null) {
            result.toString()
            val imageUri = Intent()
            imageUri.data = result
            imageUri.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            activity.setResult(Activity.RESULT_OK, imageUri)
            activity.finish()
        } else {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    /**
     * POSTs the batch as gzipped JSON. The response carries the status code, a redirect URL for
     * 301/302/307, and the wait time parsed from a 200 body.
     */
    fun send(request: HttpRequest): HttpResponse {
        val backend = value as BackendConfig
        val url = request.url as URL
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Making request to: %s", url)
        }
        val connection = url.openConnection() as HttpURLConnection
        // Connect timeout is fixed at 30 s; the read timeout comes from the backend config.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed here; their Location is returned so the caller chooses where
        // to resend.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // Write failures become responses instead of exceptions: connection failures give 500,
        // encoding and other I/O failures give 400. ConnectException and UnknownHostException are
        // IOException subclasses, so their handlers must stay above the IOException one.
        try {
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val encoderHolder = backend.dataEncoder
                    val payload = request.payload as LogBatch
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = encoderHolder.config as WriterConfig
                    val encoder = JsonStreamEncoder(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNulls
                    )
                    encoder.encode(payload)
                    // Finish and flush before the gzip stream closes. Closing it writes the gzip
                    // trailer, then closes the connection's output.
                    encoder.finish()
                    encoder.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: EncodeFailure) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        }
        val responseCode = connection.responseCode
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Status Code: %d", responseCode)
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Any status other than 200 or these redirects returns with no body read and a wait of 0.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return HttpResponse(responseCode, null, 0L)
            }
            connection.inputStream.use { inputStream ->
                val stream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    val waitMillis = BatchResponse.parse(BufferedReader(InputStreamReader(it))).waitMillis
                    return HttpResponse(responseCode, null, waitMillis)
                }
            }
        }
        // Redirects hand back the new location instead of a body.
        val headerField = connection.getHeaderField("Location")
        return HttpResponse(responseCode, URL(headerField), 0L)
    }

    override fun create(call: Call): EventListener {
        // The factory hands every call the same listener.
        return value as EventListener
    }

    /**
     * The container is ignored; the same value is always returned.
     */
    override fun provide(container: DependencyContainer): Any? {
        return value
    }

    /**
     * type 4 fetches from the presence source, 8 stores the callback as the frame completer, and
     * any other type sets it on a RequestCompleteListener. Each branch returns a descriptive
     * string.
     */
    override fun attach(callback: Callback): Any = when (type) {
        4 -> {
            // The presence source lists the cameras on its own executor; its result settles the
            // callback.
            val activity = value as Camera2PresenceSource
            @Suppress("UNCHECKED_CAST")
            Futures.propagate(activity.fetchData() as ListenableFuture<Any?>, callback)
            "FetchData for CameraAvailability"
        }

        8 -> {
            (value as TextureViewPreview).frameCompleter.set(callback)
            "textureViewImpl_waitForNextFrame"
        }

        else -> {
            val multiAdapter = value as RequestCompleteListener
            multiAdapter.completer = callback
            "RequestCompleteListener[$value]"
        }
    }

    override fun onApplyInsets(v: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val backButton = value as IONCAMRImageEditorActivity
        val editorView = insets.impl.getInsets(647)
        // The editor view is padded clear of the system bars and the cutout.
        v.setPadding(editorView.left, editorView.top, editorView.right, editorView.bottom)
        return insets
    }
}
