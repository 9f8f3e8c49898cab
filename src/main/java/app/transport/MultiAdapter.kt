/*
 * Gathers unrelated callbacks into one object that stores only value and type. Each callback casts
 * value to the type it needs, so an instance only works for the callbacks that match what it was
 * built with; any other call throws ClassCastException. type matters only inside attachCompleter.
 * The callbacks keep no state between calls and never call one another, so they may run in any
 * order. Their work spans camera images and surfaces, glue for the photo-picker and editor
 * activities, and an HTTP upload that posts a log batch and reads back a wait time.
 */
package app.transport

import androidx.camera.core.Logger
import androidx.camera.core.ImageProxy
import app.ui.window.InsetsListener
import app.ui.window.WindowInsetsWrapper
import parcelables.DependencyContainer
import com.google.android.datatransport.cct.internal.BatchedLogRequest
import com.google.android.datatransport.cct.internal.LogResponse
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.camera.camera2.internal.Camera2PresenceSource
import androidx.camera.core.impl.utils.futures.Futures
import com.google.common.util.concurrent.ListenableFuture
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.WindowInsetsCompat
import e.ResultCallback
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.DeferrableSurface.SurfaceClosedException
import g0.HttpResponse
import g0.ImageAvailableListener
import g0.ImageSource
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
import com.google.android.datatransport.runtime.logging.Logging
import s8.ComponentProvider
import androidx.camera.camera2.internal.SynchronizedCaptureSession
import t.RequestCompleteListener
import t.ZslControl
import u0.TextureViewPreview
import com.google.firebase.encoders.EncodingException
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
) : ComponentProvider, CallbackToFutureAdapter.Resolver<Any?>, AsyncTransform, ImageAvailableListener, EventListener.Factory, InsetsListener,
    ResultCallback {
    /**
     * The session argument is dropped. The list becomes value, which apply indexes alongside its
     * output, and type is set to 5.
     */
    constructor(
        session: SynchronizedCaptureSession,
        arrayList: ArrayList<*>
    ) : this(arrayList, 5)

    /**
     * Only the newest image is taken. A null image, or an IllegalStateException while acquiring
     * it, leaves the buffer unchanged, and the exception is logged as a warning.
     */
    override fun onImageAvailable(source: ImageSource) {
        val control = value as ZslControl
        try {
            val image: ImageProxy? = source.acquireLatest()
            if (image != null) {
                control.imageBuffer.enqueue(image)
                return
            }
        } catch (e: IllegalStateException) {
            Logger.w("ZslControlImpl", "Failed to acquire latest image IllegalStateException = ${e.message}")
        }
    }

    /**
     * An empty list fails with IllegalArgumentException. The first null surface fails with
     * SurfaceClosedException. Otherwise the list completes as-is.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(output: Any?): ListenableFuture<Any?> {
        val outputConfigFutures = value as ArrayList<DeferrableSurface>?
        val surfaces = output as List<DeferrableSurface?>
        surfaces.toString()
        Log.isLoggable("SyncCaptureSessionBase", Log.DEBUG)
        if (surfaces.isEmpty()) {
            return ImmediateFuture(IllegalArgumentException("Unable to open capture session without surfaces"), 1)
        }
        // indexOf finds only the first null, and value is read at that same index, so it must be
        // at least as long as output. For example, output [a, null, c] reports value[1] as the
        // closed surface.
        val index = surfaces.indexOf(null)
        if (index != -1) {
            val surface = outputConfigFutures!![index]
            return ImmediateFuture(SurfaceClosedException("Surface closed", surface), 1)
        }
        // On success the future holds output itself, not value.
        return Futures.immediateFuture<Any?>(surfaces)
    }

    override fun onResult(output: Any?) {
        val activity = value as IONCAMROpenPhotoPickerActivity
        val result = output as Uri?
        if (result != null) {
            result.toString()
            val imageUri = Intent()
            imageUri.data = result
            // The read grant lets the activity that receives this result open the Uri.
            imageUri.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            activity.setResult(Activity.RESULT_OK, imageUri)
            activity.finish()
        } else {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    /**
     * Posts the request's payload as gzip-compressed JSON and maps the outcome to an HttpResponse
     * of status, redirect URL and wait time. Failures while opening or writing the body become 500
     * or 400 instead of throwing.
     */
    fun send(request: HttpRequest): HttpResponse {
        val backend = value as BackendConfig
        val url = request.url as URL
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", Log.INFO)) {
            String.format("Making request to: %s", url)
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 s, while the read timeout comes from the backend
        // config.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Because redirects are not followed, a 301, 302 or 307 reaches the code below, which
        // returns its Location.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        // This header matches the GZIPOutputStream the body is written through. Accept-Encoding
        // gzip is why the response may need unzipping below.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is sent only when the request carries a key.
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the gzip stream before the connection stream, so the
            // gzip trailer is written before the body ends.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val encoderHolder = backend.dataEncoder
                    val payload = request.payload as BatchedLogRequest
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
                    encoder.finish()
                    // The BufferedWriter is never closed, so without this flush some JSON text
                    // could still sit in it when the gzip stream closes.
                    encoder.writer.flush()
                }
            }
        } catch (e: ConnectException) {
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        }
        // This read is outside the try, so an IOException here reaches the caller.
        val responseCode = connection.responseCode
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", Log.INFO)) {
            String.format("Status Code: %d", responseCode)
        }
        Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        Logging.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Only 301, 302 and 307 skip to the redirect branch. Any other non-200 code returns
        // without reading a body; for example, 503 gives HttpResponse(503, null, 0).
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
                    // The JSON body supplies nextRequestWaitMillis, and returning from inside use
                    // still closes both streams.
                    val waitMillis = LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                    return HttpResponse(responseCode, null, waitMillis)
                }
            }
        }
        // Redirects hand back the new location instead of a body.
        val headerField = connection.getHeaderField("Location")
        // A redirect response carries its Location as the new URL with a wait time of 0, and its
        // body is not read.
        return HttpResponse(responseCode, URL(headerField), 0L)
    }

    override fun create(call: Call): EventListener {
        // The factory hands every call the same listener.
        return value as EventListener
    }

    /**
     * The container is ignored and value is returned as is.
     */
    override fun provide(container: DependencyContainer): Any? {
        return value
    }

    /**
     * type 4 fetches from the presence source, 8 stores the callback as the frame completer, and
     * any other type sets it on a RequestCompleteListener. Each branch returns a descriptive
     * string.
     */
    override fun attachCompleter(callback: CallbackToFutureAdapter.Completer<Any?>): Any = when (type) {
        4 -> {
            // The presence source lists the cameras on its own executor; its result settles the
            // callback.
            val presenceSource = value as Camera2PresenceSource
            @Suppress("UNCHECKED_CAST")
            Futures.propagate(presenceSource.fetchData() as ListenableFuture<Any?>, callback)
            "FetchData for CameraAvailability"
        }

        // The callback is not settled here. It is left in the preview's frameCompleter for later.
        8 -> {
            (value as TextureViewPreview).frameCompleter.set(callback)
            "textureViewImpl_waitForNextFrame"
        }

        else -> {
            // The returned tag embeds value's own string form.
            val listener = value as RequestCompleteListener
            listener.completer = callback
            "RequestCompleteListener[$value]"
        }
    }

    override fun onApplyInsets(v: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val activity = value as IONCAMRImageEditorActivity
        // Or-ing the two type masks asks for one inset rectangle covering both the system bars and
        // the display cutout, each side taking the larger of the two.
        val barInsets = insets.impl.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
        // The editor view is padded clear of the system bars and the cutout.
        v.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom)
        // The insets are returned exactly as received, neither consumed nor altered.
        return insets
    }
}
