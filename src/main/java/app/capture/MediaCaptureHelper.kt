package app.capture

import app.delegate.d2_2
import app.delegate.v1
import app.task.h0_2
import app.task.j0_2
import app.task.o0_2
import app.task.p0_2
import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Process
import android.os.Trace
import android.provider.MediaStore
import android.util.Log
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.webkit.MimeTypeMap
import com.getcapacitor.PermissionState
import com.google.android.recaptcha.internal.ig
import com.google.android.recaptcha.internal.j6_2
import androidx.camera.core.impl.CameraRepository
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.ArrayDeque
import java.util.Collections
import java.util.Date
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.min
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.chromium.net.impl.ImplVersion
import app.push2.bb_2
import app.push2.lg
import app.push2.va
import app.push2.vf
import t.n1_2
import app.filesystem.f0_2
import app.filesystem.g0_2
import androidx.camera.core.impl.utils.futures.FutureChain
import io.ionic.libs.ioncameralib.helper.IONCAMRExifHelperInterface
import io.ionic.libs.ioncameralib.helper.IONCAMRMediaHelperInterface
import io.ionic.libs.ioncameralib.model.IONCAMRError
import io.ionic.libs.ioncameralib.model.IONCAMRMediaResult
import androidx.appcompat.view.menu.MenuWrapperICS
import androidx.core.internal.view.SupportMenu

class MediaCaptureHelper : d5.b_2, k.a_2, n1_2 {

    // Generic slots; what each one holds depends on the constructor used.
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(closeable: Closeable) {
        second = closeable
    }

    constructor(
        cameraRepository: CameraRepository,
        cameraCoordinator: y.a_2,
        useCaseConfigFactory: t.i0_2,
        streamSpecsCalculator: ig
    ) {
        first = cameraRepository
        second = cameraCoordinator
        third = useCaseConfigFactory
        fourth = streamSpecsCalculator
    }

    constructor(typeface: Typeface, metadataList: o2.b_2) {
        fourth = typeface
        first = metadataList
        third = androidx.emoji2.text.s_2(1024)
        // The int at the field is a relative offset to the vector, and the vector's first int is
        // its length. An absent field counts as zero entries.
        val listOffset = metadataList.a(6)
        val charCount = if (listOffset != 0) {
            val vectorOffset = listOffset + metadataList.V
            val vectorStart = (metadataList.Y as ByteBuffer).getInt(vectorOffset) + vectorOffset
            (metadataList.Y as ByteBuffer).getInt(vectorStart)
        } else {
            0
        }
        // There are two chars per entry, because Character.toChars writes a surrogate pair for
        // code points above U+FFFF. Entry i starts at index i * 2.
        second = CharArray(charCount * 2)
        val itemsOffset = metadataList.a(6)
        val itemCount = if (itemsOffset != 0) {
            val vectorOffset = itemsOffset + metadataList.V
            val vectorStart = (metadataList.Y as ByteBuffer).getInt(vectorOffset) + vectorOffset
            (metadataList.Y as ByteBuffer).getInt(vectorStart)
        } else {
            0
        }
        for (index in 0 until itemCount) {
            val metadata = androidx.emoji2.text.v_2(this, index)
            val item = metadata.b()
            val idOffset = item.a(4)
            // An entry without an id writes code point 0 into its slot.
            Character.toChars(
                if (idOffset != 0) (item.Y as ByteBuffer).getInt(idOffset + item.V) else 0,
                second as CharArray,
                index * 2
            )
            val codepoints = metadata.b()
            val codepointsOffset = codepoints.a(16)
            val codepointsLength = if (codepointsOffset != 0) {
                val vectorOffset = codepointsOffset + codepoints.V
                val vectorStart = (codepoints.Y as ByteBuffer).getInt(vectorOffset) + vectorOffset
                (codepoints.Y as ByteBuffer).getInt(vectorStart)
            } else {
                0
            }
            lg.a("invalid metadata codepoint length", codepointsLength > 0)
            val root = third as androidx.emoji2.text.s_2
            val lastCodepoints = metadata.b()
            val lastOffset = lastCodepoints.a(16)
            val lastLength = if (lastOffset != 0) {
                val vectorOffset = lastOffset + lastCodepoints.V
                val vectorStart = (lastCodepoints.Y as ByteBuffer).getInt(vectorOffset) + vectorOffset
                (lastCodepoints.Y as ByteBuffer).getInt(vectorStart)
            } else {
                0
            }
            // Each entry is added to the root under its codepoint sequence, ending at the last
            // index.
            root.a(metadata, 0, lastLength - 1)
        }
    }

    /**
     * Type 6 and type 12 fill all four slots. Any other type leaves the first three null and only
     * creates the deque.
     */
    constructor(type: Int) {
        when (type) {
            6 -> {
                first = a1.f_2(0)
                second = SparseArray<Any?>()
                third = a1.h_2()
                fourth = a1.f_2(0)
            }
            12 -> {
                first = d1.d_2(10)
                second = a1.k_2(0)
                third = ArrayList<Any?>()
                fourth = HashSet<Any?>()
            }
            else -> {
                first = null
                second = null
                third = null
                fourth = ArrayDeque<Any?>()
            }
        }
    }

    /**
     * All four slots stay null. A caller must assign them before using any method that casts them.
     */
    constructor()

    fun hasAccessNetworkStatePermission(context: Context): Boolean {
        // The check runs once and its result is cached in this slot. A permission granted later is
        // not seen by the same instance.
        if (third as Boolean? == null) {
            third =
                context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
        }
        if (!(third as Boolean)) {
            Log.isLoggable("FirebaseMessaging", Log.DEBUG)
        }
        return third as Boolean
    }

    fun hasWakeLockPermission(context: Context): Boolean {
        if (second as Boolean? == null) {
            second =
                context.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED
        }
        if (!(second as Boolean)) {
            Log.isLoggable("FirebaseMessaging", Log.DEBUG)
        }
        return second as Boolean
    }

    // Remembers every name passed in and reports whether it was seen before.
    fun isDuplicate(tag: String): Boolean {
        val firstSeen = first as String?
        if (firstSeen == null) {
            first = tag
            return false
        }
        if (tag == firstSeen) {
            return true
        }
        val secondSeen = third as String?
        if (secondSeen == null) {
            third = tag
            return false
        }
        if (tag == secondSeen) {
            return true
        }
        // The set is created only when a third distinct name arrives. It is seeded with the two
        // names held in fields, so "a", "b", "a" still answers false, false, true.
        if (fourth as HashSet<String>? == null) {
            val seen = HashSet<String>(16)
            fourth = seen
            seen.add(first as String)
            (fourth as HashSet<String>).add(third as String)
        }
        return !(fourth as HashSet<String>).add(tag)
    }

    fun invokeBooleanCallback(key: String): Boolean {
        return (first as q3.c_2).invoke(key) as Boolean
    }

    fun invokePermissionStateCallback(key: String): PermissionState {
        return (second as q3.c_2).invoke(key) as PermissionState
    }

    fun resolveDirectory(path: yb.x_2?): File? {
        // A null path gives null. Codes 1 to 4 return the directories stored in the four slots,
        // and any unmapped code throws.
        return when (if (path == null) -1 else wb.v_2.`$SwitchMap$yb$x_2`[path.ordinal]) {
            -1 -> null
            1 -> first as File?
            2 -> second as File?
            3 -> third as File?
            4 -> fourth as File?
            5 -> Environment.getExternalStorageDirectory()
            6 -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            else -> throw androidx.fragment.app.h0_2(0)
        }
    }

    // Returns "WxH" with the larger side first.
    fun getDimensions(context: Activity, isImage: Boolean, path: String, uri: Uri?): String {
        val dimension: Pair<Int, Int> = if (isImage) {
            val bitmap = BitmapFactory.decodeFile(path)
            Pair(bitmap.height, bitmap.width)
        } else {
            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(context, uri)
            val height =
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
            val width =
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
            mmr.release()
            Pair(height, width)
        }
        // For example, a 1080x1920 video gives "1920x1080". Missing video metadata counts as 0.
        return if (dimension.first >= dimension.second) {
            "${dimension.first}x${dimension.second}"
        } else {
            "${dimension.second}x${dimension.first}"
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun processVideo(
        context: Activity,
        path: String,
        uri: Uri,
        captureVideo: Boolean,
        isTempCopy: Boolean,
        resolve: (IONCAMRMediaResult) -> Unit,
        reject: (IONCAMRError) -> Unit
    ) {
        val file = File(path)
        if (!file.exists()) {
            reject(sb.c_2.CAPTURE_VIDEO_ERROR)
            return
        }

        // The file must exist before the path is resolved, and an unresolved path rejects with the
        // same error.
        val resolvedPath = withContext(
            Dispatchers.IO,
            { (third as IONCAMRMediaHelperInterface).getVideoPathFromUri(context, uri) }
        )
        if (resolvedPath == null) {
            reject(sb.c_2.CAPTURE_VIDEO_ERROR)
            return
        }

        var metadata: sb.d_2? = null
        if (captureVideo) {
            val dimens = getDimensions(context, false, path, uri)
            val fileUtils = second as q6.u_2
            val size = fileUtils.l(context, uri)
            val mediaPlayer: MediaPlayer? = MediaPlayer.create(context, uri)
            // If MediaPlayer.create returns null, the duration counts as 0. The player is released
            // right after reading it.
            val duration = mediaPlayer?.duration ?: 0
            mediaPlayer?.release()
            // The duration is in milliseconds, so 12345 becomes 12.345 before vf.a.
            val seconds = duration / 1000.0
            val seconds1: Int? = vf.a(seconds)
            val extension = MimeTypeMap.getFileExtensionFromUrl(path)
            val name = fileUtils.k(file)
            metadata = sb.d_2(size, seconds1, extension, dimens, name)
        }

        val singleAsset = sb.e_2(
            1,
            path,
            resolvedPath,
            metadata,
            isTempCopy
        )
        resolve.invoke(singleAsset)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun resolveFile(path: g0_2): Result<f0_2> = runCatching {
        val dir = path.a
        val uri: String = path.b
        val element = resolveDirectory(dir)

        if (element == null) {
            val contentUri = Uri.parse(uri)
            // A content URI is returned unchanged before any path handling.
            if (contentUri.scheme == "content") {
                return@runCatching yb.d0_2(contentUri)
            }
            if (uri.contains("/synthetic/", false)) {
                // The MediaStore id sits between "/synthetic/" and the extension.
                val startIndex = uri.lastIndexOf("/synthetic/") + 11
                // 11 is the length of "/synthetic/". A URI with no usable end index is rejected
                // rather than cut short.
                val endIndex = uri.lastIndexOf('.')
                if (endIndex < startIndex) {
                    throw yb.t_2(uri)
                }
                val mediaStoreId = uri.substring(startIndex, endIndex)
                val mediaStoreUri = Uri.parse("content://media/$mediaStoreId")
                return@runCatching yb.d0_2(mediaStoreUri)
            }
            // A file URI becomes a plain path, and an empty path is used when the URI has none.
            if (contentUri.scheme == ContentResolver.SCHEME_FILE) {
                val filePath = contentUri.path ?: ""
                return@runCatching withContext(
                    Dispatchers.IO,
                    j6_2(this, null, filePath, null, null, 5) as suspend CoroutineScope.() -> f0_2
                )
            }
            // Any scheme other than content or file is rejected. Only a scheme-less string is
            // treated as a raw path.
            if (contentUri.scheme != null) {
                throw yb.t_2(uri)
            }
            return@runCatching withContext(
                Dispatchers.IO,
                j6_2(this, null, uri, null, null, 5) as suspend CoroutineScope.() -> f0_2
            )
        }

        val relativePath = if (dir != null) { dir.V } else { null }
        withContext(
            Dispatchers.IO,
            j6_2(this, element, uri, relativePath, null, 5) as suspend CoroutineScope.() -> f0_2
        )
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun runIfNeeded() {
        // The check without the lock is the fast path once the work is done. The second check
        // under the lock stops a caller that was waiting from running it again.
        if ((second as CompletableDeferred<Unit>).isCompleted) {
            return
        }
        (first as Mutex).withLock {
            if ((second as CompletableDeferred<Unit>).isCompleted) {
                return
            }
            // The deferred is completed only after doRun returns. If doRun throws, the lock is
            // released with the deferred still open, so a later call tries again.
            doRun()
            (second as CompletableDeferred<Unit>).complete(Unit)
        }
    }

    fun saveImageToGallery(context: Activity, encodingType: Int, uri: Uri?): Boolean {
        try {
            val imageFileData = createPictureFileInfo(encodingType)
            val imageFileUri = Uri.fromFile(File(imageFileData.path))
            // Up to API 28 the image is copied to a public file and the media scanner is told
            // about it. Later versions insert through MediaStore with RELATIVE_PATH.
            if (Build.VERSION.SDK_INT <= 28) {
                val fileUtils = second as q6.u_2
                val sourceStream: InputStream? = fileUtils.n(context, uri.toString())
                fileUtils.t(context, sourceStream, imageFileUri)
                val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                mediaScanIntent.data = imageFileUri
                context.sendBroadcast(mediaScanIntent)
            } else {
                insertIntoMediaStore(context, uri, imageFileData, encodingType)
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    @Throws(IOException::class)
    fun insertIntoMediaStore(
        context: Activity,
        uri: Uri?,
        file: com.google.android.gms.common.internal.PictureFile,
        encodingType: Int
    ) {
        val fileUtils = second as q6.u_2
        val resolver: ContentResolver? = context.contentResolver

        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.fileName)
            // Encoding 1 is PNG and 0 is JPEG. Any other value stores an empty MIME type.
            put(
                MediaStore.MediaColumns.MIME_TYPE,
                when (encodingType) {
                    1 -> "image/png"
                    0 -> "image/jpeg"
                    else -> ""
                }
            )
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }

        // The insert may return null, and that null URI is still passed to the copy.
        val imageUri: Uri? = resolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        fileUtils.t(context, fileUtils.n(context, uri.toString()), imageUri)
    }

    override fun a(result: TotalCaptureResult) {
        // The pending zoom completes only once a capture result carries exactly the crop rect that
        // was requested. Both pending fields are then cleared, so it completes once.
        if (third as c1.i? != null) {
            val request = result.request
            val newCropRect = request?.get(CaptureRequest.SCALER_CROP_REGION)
            val pendingCropRect = fourth as Rect?
            if (pendingCropRect != null && pendingCropRect == newCropRect) {
                (third as c1.i).a(null)
                third = null
                fourth = null
            }
        }
    }

    override fun b(mode: k.b_2, item: MenuItem): Boolean {
        return (first as ActionMode.Callback).onActionItemClicked(
            getActionModeWrapper(mode),
            l.s_2(second as Context, item as t1.a_2)
        )
    }

    /**
     * The crop region is added to a request only after a zoom has set one.
     */
    override fun c(builder: a0.b0_2) {
        val cropRect = second as Rect?
        if (cropRect != null) {
            builder.a(CaptureRequest.SCALER_CROP_REGION, cropRect)
        }
    }

    /**
     * Without a zoom crop, the full active array is returned. The camera must report
     * SENSOR_INFO_ACTIVE_ARRAY_SIZE or this throws.
     */
    override fun d(): Rect {
        val cropRect = second as Rect?
        if (cropRect != null) {
            return cropRect
        }
        val sensorRect = (first as u.j).a(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) as Rect?
        return sensorRect!!
    }

    override fun e(mode: k.b_2, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val wrapper = getActionModeWrapper(mode)
        // Menu wrappers are cached per original menu, so create and prepare share the same
        // wrapper.
        val menus = fourth as a1.k_2
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapperICS(second as Context, menu as SupportMenu)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }

    /**
     * A missing or sub-1.0 maximum zoom is reported as 1.0, so the zoom range never falls below no
     * zoom.
     */
    override fun f(): Float {
        val maxZoom = (first as u.j).a(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) as Float?
        return if (maxZoom == null || maxZoom < 1.0f) {
            1.0f
        } else {
            maxZoom
        }
    }

    override fun g(zoomRatio: Float, completer: c1.i) {
        val sensorRect =
            ((first as u.j).a(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) as Rect?)!!
        // The crop is centred on the active array. With a 4000x3000 sensor and zoom 2.0, the crop
        // is 2000x1500 at (1000, 750), giving Rect(1000, 750, 3000, 2250).
        val cropWidth = sensorRect.width() / zoomRatio
        val cropHeight = sensorRect.height() / zoomRatio
        val cropRectLeft = (sensorRect.width() - cropWidth) / 2.0f
        val cropRectTop = (sensorRect.height() - cropHeight) / 2.0f
        second = Rect(
            cropRectLeft.toInt(), cropRectTop.toInt(),
            (cropRectLeft + cropWidth).toInt(), (cropRectTop + cropHeight).toInt()
        )

        // A newer zoom request cancels the pending one.
        val previous = third as c1.i?
        if (previous != null) {
            // The earlier completer is failed before it is replaced, so every caller's completer
            // finishes exactly once.
            previous.b(
                a0.n_2(
                    "There is a new zoomRatio being set",
                    0
                )
            )
        }

        // The crop just requested is remembered as pending until a capture result reports the same
        // region.
        fourth = second as Rect
        third = completer
    }

    /**
     * Each call builds a new helper from the four providers, and nothing is cached.
     */
    override fun get(): Any {
        val executor = (first as zb.a_2).get() as Executor
        val scheduler = (second as zb.a_2).get() as i5.d_2
        val logger = (third as d2_2).get() as d2_2
        val permissionChecker = (fourth as zb.a_2).get() as j5.c_2
        return MediaCaptureHelper(executor, scheduler, logger, permissionChecker)
    }

    override fun h(): Float {
        return 1.0f
    }

    override fun i(mode: k.b_2, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val wrapper = getActionModeWrapper(mode)
        val menus = fourth as a1.k_2
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapperICS(second as Context, menu as SupportMenu)
            menus.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(wrapper, wrappedMenu)
    }

    /**
     * The crop and the pending rect are cleared together, and a waiting zoom request is failed
     * rather than left hanging.
     */
    override fun j() {
        fourth = null
        second = null
        val completer = third as c1.i?
        if (completer != null) {
            completer.b(a0.n_2("Camera is not active.", 0))
            third = null
        }
    }

    override fun k(mode: k.b_2) {
        (first as ActionMode.Callback).onDestroyActionMode(getActionModeWrapper(mode))
    }

    fun buildRequestMetrics(): ae.s_2 {
        val rttPeer = fourth as o0_2
        var promiseIdToHeaders: Map<String?, List<String?>?>? = Collections.emptyMap()
        var encodedMethod: String? = ""
        var httpStatusCode = 0
        val rttRequestMetrics = rttPeer.m
        if (rttRequestMetrics != null) {
            promiseIdToHeaders = rttRequestMetrics.c()
            with(rttRequestMetrics) {
                encodedMethod = d
                httpStatusCode = b
            }
        }

        val requestHeaders = rttPeer.d
        // Header size is the sum of the key and value character lengths. For example, {"Host":
        // "a.b"} counts 4 + 3 = 7, and null keys or values add nothing.
        val incomingPayloadHeadersSize: Long = if (requestHeaders == null) {
            0L
        } else {
            var size = 0L
            for (response in requestHeaders.entries) {
                val key = response.key as String?
                if (key != null) {
                    size += key.length
                }
                val value = response.value as String?
                if (value != null) {
                    size += value.length
                }
            }
            size
        }

        val outgoingBodyHeadersSize: Long = if (promiseIdToHeaders == null) {
            0L
        } else {
            var headerLength = 0L
            for (outMeta in promiseIdToHeaders.entries) {
                val key = outMeta.key
                if (key != null) {
                    headerLength += key.length.toLong()
                }
                val values = outMeta.value ?: continue
                for (headerField in values) {
                    if (headerField != null) {
                        headerLength += headerField.length.toLong()
                    }
                }
            }
            headerLength
        }

        // Only the first Content-Length value is used, and the key match is case-sensitive. An
        // unparsable value gives 0, and an absent header gives -1.
        val promiseIdToPayloadSize: Long = if (promiseIdToHeaders!!.containsKey("Content-Length")) {
            val payloadSizeStr = promiseIdToHeaders["Content-Length"]!![0]
            try {
                java.lang.Long.parseLong(payloadSizeStr)
            } catch (e: NumberFormatException) {
                0L
            }
        } else {
            -1L
        }

        val sendingDataElapsedSeconds = Duration.ofSeconds(0)
        val receivingDataElapsedSeconds = Duration.ofSeconds(0)

        val state = rttPeer.f.get()
        // Only the done states 6, 7 and 8 map to a status (2, 1 and 3). Reporting metrics in any
        // other state throws.
        val queueEntryId = when (state) {
            6 -> 2
            7 -> 1
            8 -> 3
            else -> throw IllegalStateException(
                "Internal Cronet error: attempted to report metrics but current state ($state) is not a done state!"
            )
        }

        return ae.s_2(
            incomingPayloadHeadersSize,
            -1L,
            outgoingBodyHeadersSize,
            promiseIdToPayloadSize,
            httpStatusCode,
            sendingDataElapsedSeconds,
            receivingDataElapsedSeconds,
            encodedMethod,
            queueEntryId,
            rttPeer.v,
            rttPeer.u,
            rttPeer.p?.h ?: 0,
            rttPeer.w,
            Process.myUid(),
            ImplVersion.getCronetVersion()
        )
    }

    fun closeSurfaces() {
        va.a()
        val node = second as d2_2
        va.a()
        val outputs = node.third as f0.a_2?
        Objects.requireNonNull(outputs)
        val primaryTarget = node.first as v1?
        Objects.requireNonNull(primaryTarget)
        val secondaryTarget = node.second as v1?
        val primarySurface = outputs!!.a
        Objects.requireNonNull(primarySurface)
        primarySurface.close()
        val primaryForListener = outputs.a
        Objects.requireNonNull(primaryForListener)
        FutureChain.from(primaryForListener.terminationFuture).addListener(f0.d_2(primaryTarget, 0), bb_2.d())
        // The postview surface is optional and is closed only when present.
        val postviewSurface = outputs.c
        if (postviewSurface != null) {
            postviewSurface.close()
            FutureChain.from(postviewSurface.terminationFuture).addListener(f0.d_2(null, 1), bb_2.d())
        }
        // The secondary surface is handled only when more than one output is configured.
        if (outputs.f.size > 1) {
            val secondarySurface = outputs.b
            if (secondarySurface != null) {
                secondarySurface.close()
                FutureChain.from(secondarySurface.terminationFuture).addListener(f0.d_2(secondaryTarget, 2), bb_2.d())
            }
        }
        Objects.requireNonNull(third)
    }

    fun createImageFile(context: Activity, encoding: Int, basePath: String): File {
        var fileName = basePath
        // An empty base name falls back to ".Pic". Only encodings 0 and 1 are accepted.
        if (fileName.isEmpty()) {
            fileName = ".Pic"
        }
        fileName =
            when (encoding) {
                0 -> fileName + ".jpg"
                1 -> fileName + ".png"
                else -> throw IllegalArgumentException("Invalid Encoding Type: $encoding")
            }
        return (second as q6.u_2).c(context, fileName)
    }

    fun processImage(
        context: Activity,
        path: String,
        uri: Uri,
        saveToPhotoAlbum: Boolean,
        options: sb.a_2?,
        isTempCopy: Boolean
    ): sb.e_2? {
        val exifHelper = first as IONCAMRExifHelperInterface
        val resizer = fourth as u7.f_2
        var fullSizePath: Any? = ""
        var finalMessage: Any? = null

        val file = File(path)
        val fileUtils = second as q6.u_2
        if (file.exists()) {
            var bitmap: Bitmap?
            if (options == null) {
                // Only the EXIF orientations 3, 6 and 8 rotate, by 180, 90 and 270 degrees. Every
                // other value, mirrored ones included, is left unrotated.
                val rotation = when (ExifInterface(path).getAttributeInt("Orientation", 0)) {
                    3 -> 180
                    6 -> 90
                    8 -> 270
                    else -> 0
                }
                bitmap = BitmapFactory.decodeFile(path)
                val matrix = if (rotation != 0) {
                    Matrix().apply { setRotate(rotation.toFloat()) }
                } else {
                    null
                }
                if (matrix != null) {
                    bitmap = if (bitmap != null) {
                        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    } else {
                        null
                    }
                }
            } else {
                val fixOrientation = options.f
                // With no target size and no orientation fix, the stream is decoded as is. No
                // temporary copy is made and EXIF is not read.
                if (options.b <= 0 && options.c <= 0 && !fixOrientation) {
                    var stream: InputStream? = null
                    bitmap = try {
                        stream = fileUtils.n(context, path)
                        BitmapFactory.decodeStream(stream)
                    } catch (e: Exception) {
                        e.localizedMessage
                        null
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close()
                            } catch (e: IOException) {
                            }
                        }
                    }
                } else {
                    bitmap = run decode@{
                        val tempFile: File
                        val tempUri: Uri
                        val rotation: Int
                        try {
                            // Work on a temporary copy so the EXIF data can be read from a file path.
                            val stream = fileUtils.n(context, path)
                            val imageName = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) +
                                (if (options.d == 0) ".jpg" else ".png")
                            val tempPath = fileUtils.q(context) + imageName
                            tempFile = File(tempPath)
                            tempUri = Uri.fromFile(tempFile)
                            fileUtils.t(context, stream, tempUri)
                            // Any failure to read EXIF here counts as no rotation rather than
                            // aborting the decode.
                            rotation = try {
                                val exifPath = dd.t_2.j(tempUri.toString(), "file://", "")
                                exifHelper.createInFile(exifPath)
                                exifHelper.readExifData()
                                if (fixOrientation) {
                                    when (ExifInterface(exifPath).getAttributeInt("Orientation", 0)) {
                                        3 -> 180
                                        6 -> 90
                                        8 -> 270
                                        else -> 0
                                    }
                                } else {
                                    0
                                }
                            } catch (e: Exception) {
                                e.toString()
                                0
                            }
                        } catch (e: Exception) {
                            e.toString()
                            return@decode null
                        }

                        try {
                            val decodeOptions = BitmapFactory.Options()
                            decodeOptions.inJustDecodeBounds = true
                            var boundsStream: InputStream? = null
                            try {
                                boundsStream = fileUtils.n(context, tempUri.toString())
                                BitmapFactory.decodeStream(boundsStream, null, decodeOptions)
                            } finally {
                                if (boundsStream != null) {
                                    try {
                                        boundsStream.close()
                                    } catch (e: IOException) {
                                    }
                                }
                            }

                            // A zero bound means the stream could not be decoded as an image, so
                            // the result is null.
                            val outWidth = decodeOptions.outWidth
                            if (outWidth == 0) {
                                return@decode null
                            }
                            val outHeight = decodeOptions.outHeight
                            if (outHeight == 0) {
                                return@decode null
                            }
                            // With neither side requested, the caller's options are overwritten
                            // with the real image size. The 1080 cap below then reads these
                            // values.
                            if (options.b <= 0 && options.c <= 0) {
                                options.b = outWidth
                                options.c = outHeight
                            }

                            // Size of the image once it is upright.
                            val swapped = rotation == 90 || rotation == 270
                            // The target is computed for the upright image, so width and height
                            // are swapped for 90 and 270 degree rotations.
                            val srcWidth = if (swapped) outHeight else outWidth
                            val srcHeight = if (swapped) outWidth else outHeight

                            var targetWidth = options.b
                            var targetHeight = options.c
                            if (targetWidth <= 0 && targetHeight <= 0) {
                                targetWidth = srcWidth
                                targetHeight = srcHeight
                            } else if (targetWidth > 0 && targetHeight <= 0) {
                                targetHeight = (srcHeight * (targetWidth.toDouble() / srcWidth)).toInt()
                            } else if (targetWidth <= 0 && targetHeight > 0) {
                                targetWidth = (srcWidth * (targetHeight.toDouble() / srcHeight)).toInt()
                            } else {
                                // Both sides are requested, so the output is fitted inside that
                                // box without changing the source's proportions. For example, a
                                // 4000x3000 source with a 1000x1000 box gives srcRatio 1.33 > 1.0,
                                // so the height becomes 1000 * 3000 / 4000 = 750 and the result is
                                // 1000x750.
                                val targetRatio = targetWidth.toDouble() / targetHeight
                                val srcRatio = srcWidth.toDouble() / srcHeight
                                if (srcRatio > targetRatio) {
                                    targetHeight = targetWidth * srcHeight / srcWidth
                                } else if (srcRatio < targetRatio) {
                                    targetWidth = targetHeight * srcWidth / srcHeight
                                }
                            }

                            val size = intArrayOf(
                                if (targetWidth <= 0) 1 else targetWidth,
                                if (targetHeight <= 0) 1 else targetHeight
                            )
                            decodeOptions.inJustDecodeBounds = false
                            // The sample size is the whole-number shrink factor along the side
                            // that limits the fit. For 4000x3000 to 1000x750, the ratios are
                            // equal, so it is 3000 / 750 = 4. The exact size is then reached by
                            // createScaledBitmap below.
                            decodeOptions.inSampleSize =
                                if (srcWidth.toFloat() / srcHeight > size[0].toFloat() / size[1]) {
                                    srcWidth / size[0]
                                } else {
                                    srcHeight / size[1]
                                }

                            var sourceStream: InputStream? = null
                            val decoded: Bitmap? = try {
                                sourceStream = fileUtils.n(context, tempUri.toString())
                                BitmapFactory.decodeStream(sourceStream, null, decodeOptions)
                            } finally {
                                if (sourceStream != null) {
                                    try {
                                        sourceStream.close()
                                    } catch (e: IOException) {
                                    }
                                }
                            }

                            // The decoded bitmap is still in its stored orientation. For 90 and
                            // 270 the scaled size is swapped back, and the rotation further down
                            // turns it upright.
                            val scaledWidth = if (!swapped) size[0] else size[1]
                            val scaledHeight = if (!swapped) size[1] else size[0]
                            var scaled: Bitmap? = if (decoded != null) {
                                Bitmap.createScaledBitmap(decoded, scaledWidth, scaledHeight, true)
                            } else {
                                null
                            }
                            // The intermediate bitmap is recycled only when scaling produced a new
                            // object. Recycling the one being returned would break it.
                            if (scaled != decoded && decoded != null) {
                                decoded.recycle()
                            }
                            // If rotation runs out of memory, the scaled but unrotated bitmap is
                            // kept instead of failing the whole decode.
                            if (fixOrientation && rotation != 0) {
                                val matrix = Matrix()
                                matrix.setRotate(rotation.toFloat())
                                if (scaled != null) {
                                    try {
                                        scaled = Bitmap.createBitmap(
                                            scaled, 0, 0,
                                            scaled.width, scaled.height, matrix,
                                            true
                                        )
                                    } catch (e: OutOfMemoryError) {
                                    }
                                } else {
                                    scaled = null
                                }
                            }
                            scaled
                        } finally {
                            // The temporary copy is deleted on every exit from this block,
                            // including the early null returns.
                            tempFile.delete()
                        }
                    }
                }
            }

            if (bitmap != null) {
                // The long side passed on is the smallest of 1080 and each requested side; a side
                // not requested (0 or less) doesn't count. Quality defaults to 100 when no options
                // are given.
                resizer.c(
                    resizer.d(resizer.e(bitmap, 1080)),
                    if (options != null) {
                        min(
                            if (options.b > 0) options.b else 1080,
                            min(if (options.c > 0) options.c else 1080, 1080)
                        )
                    } else {
                        1080
                    },
                    options?.a ?: 100,
                    { rawResult -> fullSizePath = rawResult },
                    { errorCallback -> finalMessage = errorCallback }
                )

                // A result is returned only if the error callback never fired. A missing file, a
                // failed decode or a resizer error all end in null.
                if (finalMessage == null) {
                    var metadata: sb.d_2? = null
                    if (saveToPhotoAlbum) {
                        val dimens = getDimensions(context, true, path, uri)
                        val size = fileUtils.l(context, uri)
                        val extension = MimeTypeMap.getFileExtensionFromUrl(path)
                        val name = fileUtils.k(file)
                        val seconds = null
                        metadata = sb.d_2(size, seconds, extension, dimens, name)
                    }
                    return sb.e_2(0, path, fullSizePath as String?, metadata, isTempCopy)
                }
            }
        }

        return null
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun buildVideoResult(
        context: Activity,
        path: String,
        uri: Uri,
        isTempCopy: Boolean
    ): sb.e_2? {
        val oldFile = File(path)
        if (!oldFile.exists()) return null

        val newUri = Uri.parse(path)
        val reverseResolvedUri = withContext(
            Dispatchers.IO,
            { (third as IONCAMRMediaHelperInterface).getVideoPathFromUri(context, newUri) }
        ) ?: return null

        var metadata: sb.d_2? = null
        // Metadata is gathered only for temp copies. The returned asset always has its temp flag
        // set to false.
        if (isTempCopy) {
            val dimens = getDimensions(context, false, path, newUri)
            val fileUtils = second as q6.u_2
            val size = fileUtils.l(context, uri)
            val mediaPlayer: MediaPlayer? = MediaPlayer.create(context, newUri)
            val duration = mediaPlayer?.duration ?: 0
            mediaPlayer?.release()
            val seconds: Int? = vf.a(duration / 1000.0)
            val extension = MimeTypeMap.getFileExtensionFromUrl(path)
            val name = fileUtils.k(oldFile)
            metadata = sb.d_2(size, seconds, extension, dimens, name)
        }

        return sb.e_2(
            1,
            path,
            reverseResolvedUri,
            metadata,
            false
        )
    }

    // Depth-first walk that appends each node after its dependencies.
    fun dfs(
        concreteNode: Any?,
        graphList: ArrayList<Any?>,
        tempMark: HashSet<Any?>
    ) {
        if (graphList.contains(concreteNode)) {
            return
        }
        // A node seen again while still on the current path means a cycle. Nodes already emitted
        // are skipped, so shared dependencies appear once.
        if (tempMark.contains(concreteNode)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }

        tempMark.add(concreteNode) //Mark node as visited
        val edges = (second as a1.k_2).get(concreteNode) as ArrayList<*>?
        if (edges != null) {
            edges.indices.forEach { index ->
                val tasks = edges[index]
                dfs(tasks, graphList, tempMark)
            }
        }
        // The mark is cleared before emitting, so a second path to this node returns early instead
        // of reporting a cycle. For example, A→B→C yields C, B, A.
        tempMark.remove(concreteNode)
        graphList.add(concreteNode)
    }

    suspend fun doRun() {
        val store = fourth as i2.z_2
        // Init tasks run only when the list is non-empty. Otherwise the store follows the other
        // path with false.
        val initTasks = third as List<*>?
        val initialData = suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
            if (initTasks != null && !initTasks.isEmpty()) {
                store.g().b(i2.j(store, this, null), cont)
            } else {
                i2.z_2.f(store, false, cont)
            }
        }

        (fourth as i2.z_2).c0.updateState(initialData as i2.c_2)
    }

    fun executeChecked(currentBufferPair: p0_2, k: String) {
        val request = fourth as o0_2
        // An executor that refuses the task fails the request instead of throwing to the caller.
        try {
            executeOnUserExecutor(h0_2(request, currentBufferPair, 1), k)
        } catch (e: RejectedExecutionException) {
            request.g(ae.d_2("Exception posting task to executor", e))
        }
    }

    fun executeOnUserExecutor(runnable: Runnable, callbackMethod: String) {
        xd.a_2.a("Cronet JavaUrlRequest.AsyncUrlRequestCallback#executeOnUserExecutor " + callbackMethod)
        try {
            (second as Executor).execute(j0_2(callbackMethod, runnable, 1))
        } catch (e: Throwable) {
            // The trace section is closed on both paths. A failure while closing it is attached to
            // the original error as suppressed.
            try {
                Trace.endSection()
            } catch (suppressed: Throwable) {
                e.addSuppressed(suppressed)
            }
            throw e
        }
        Trace.endSection()
    }

    fun getActionModeWrapper(mode: k.b_2): k.f_2 {
        val sparseWrappers = third as ArrayList<k.f_2?>
        for (index in 0 until sparseWrappers.size) {
            val wrapper = sparseWrappers[index]
            // Wrappers are matched by mode identity, not equality. A new mode adds a wrapper that
            // stays in the list.
            if (wrapper != null && wrapper.b === mode) {
                return wrapper
            }
        }
        val wrapper = k.f_2(second as Context, mode)
        sparseWrappers.add(wrapper)
        return wrapper
    }

    companion object {
        @JvmField
        var instance: MediaCaptureHelper? = null

        @JvmStatic
        fun createPictureFileInfo(i: Int): com.google.android.gms.common.internal.PictureFile {
            // The timestamp has one-second resolution, so two calls in the same second produce the
            // same name. Any type other than 0 gives .png.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val type = if (i == 0) ".jpg" else ".png"
            val imageFileName = "IMG_$timeStamp$type"

            val storageDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            storageDir.mkdirs()
            val imagePath: String = storageDir.absolutePath

            return com.google.android.gms.common.internal.PictureFile(1, imagePath, imageFileName)
        }

        @JvmStatic
        fun notifyNetworkAvailability(helper: MediaCaptureHelper) {
            val manager = (helper.first as Context).getSystemService("connectivity") as ConnectivityManager
            val activeNetwork: Network? = manager.activeNetwork
            // Connected means there is an active network with the INTERNET capability. No active
            // network or no capabilities reports false.
            var isConnected = false
            if (activeNetwork != null) {
                val networkCapabilities: NetworkCapabilities? = manager.getNetworkCapabilities(activeNetwork)
                if (networkCapabilities != null) {
                    isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                }
            }
            (helper.second as za.c_2).invoke(isConnected)
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): MediaCaptureHelper {
            // The lazy creation is synchronized so only one instance is ever made, using type 0
            // and therefore the default branch.
            if (instance == null) {
                instance = MediaCaptureHelper(0)
            }
            return instance!!
        }
    }
}
