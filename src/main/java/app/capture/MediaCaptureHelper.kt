/*
 * Holds four untyped slots whose contents depend on the constructor, and lets one class serve
 * several unrelated roles: camera digital zoom by crop region, wrapping support action-mode
 * callbacks for a framework callback, image and video capture results, file URI resolution,
 * network request metrics and executor posting, an emoji metadata trie, a dependency-ordering walk
 * and a one-time initialisation. Each method casts the slots to the types its role expects, so
 * calling a method on an instance built for another role can fail with a ClassCastException. The
 * zoom methods share state: setZoomRatio stores a crop rectangle and a pending completer,
 * addRequestOption puts the rectangle on each request, and onCaptureResult completes the completer
 * once a result carries that rectangle. The companion object adds a lazily created shared instance
 * and static helpers for picture file names and network availability.
 */
package app.capture

import app.delegate.MultiTaskDelegate
import androidx.camera.core.SafeCloseImageReaderProxy
import app.task.CheckedCallbackRunnable
import app.task.TracedRunnable
import app.task.UrlRequestState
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
import com.google.android.recaptcha.internal.EncryptedKeysetSource
import com.google.android.recaptcha.internal.LocalUriResolver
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
import org.chromium.net.impl.JavaUrlRequestUtils.CheckedRunnable
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import app.push2.ArgumentChecks
import androidx.camera.core.impl.utils.Threads
import kotlin.math.roundToInt
import t.ZoomImpl
import app.filesystem.UnresolvableUriException
import io.ionic.libs.ionfilesystemlib.model.IONFILEFolderType
import io.ionic.libs.ionfilesystemlib.model.IONFILEUri
import androidx.camera.core.impl.utils.futures.FutureChain
import io.ionic.libs.ioncameralib.helper.IONCAMRExifHelperInterface
import io.ionic.libs.ioncameralib.helper.IONCAMRFileHelperInterface
import io.ionic.libs.ioncameralib.helper.IONCAMRImageHelperInterface
import io.ionic.libs.ioncameralib.helper.IONCAMRMediaHelperInterface
import io.ionic.libs.ioncameralib.model.IONCAMRError
import io.ionic.libs.ioncameralib.model.IONCAMRMediaMetadata
import io.ionic.libs.ioncameralib.model.IONCAMRMediaResult
import androidx.appcompat.view.menu.MenuItemWrapperICS
import androidx.appcompat.view.menu.MenuWrapperICS
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.collection.SimpleArrayMap
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.internal.view.SupportMenu
import androidx.core.internal.view.SupportMenuItem
import androidx.core.util.Pools
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import javax.inject.Provider
import org.chromium.net.impl.CronetExceptionImpl
import store.CacheState

class MediaCaptureHelper : Provider<Any>, androidx.appcompat.view.ActionMode.Callback, ZoomImpl {

    // Generic slots; what each one holds depends on the constructor used.
    @JvmField
    var first: Any? = null

    /**
     * In the zoom role this is the current crop rectangle, null when no zoom is applied; in the
     * action-mode role it is the Context used to build wrappers.
     */
    @JvmField
    var second: Any? = null

    /**
     * Depending on the role this is the pending zoom completer, the cached network-state
     * permission flag, the list of action-mode wrappers, the emoji trie root or the second
     * distinct name seen by isDuplicate.
     */
    @JvmField
    var third: Any? = null

    /**
     * Depending on the role this is the rectangle a capture result must match, the menu-wrapper
     * map, the request state used for metrics and error reporting, or the set that isDuplicate
     * creates after two distinct names.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Stores the arguments in slot order; get() uses this form to bundle the four values it pulls
     * from its providers.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Sets only second; the other three slots stay null.
     */
    constructor(closeable: Closeable) {
        second = closeable
    }

    /**
     * Stores the four camera-related arguments in order, from first to fourth.
     */
    constructor(
        cameraRepository: CameraRepository,
        cameraCoordinator: CameraCoordinator,
        useCaseConfigFactory: UseCaseConfigFactory,
        streamSpecsCalculator: EncryptedKeysetSource
    ) {
        first = cameraRepository
        second = cameraCoordinator
        third = useCaseConfigFactory
        fourth = streamSpecsCalculator
    }

    /**
     * Builds the emoji lookup: fourth keeps the typeface, first the table, second a char array
     * with two cells per entry and third a trie root. Each entry's id is written as UTF-16 into
     * the array at index * 2 and its code point sequence is inserted into the trie.
     */
    constructor(typeface: Typeface, metadataList: o2.MetadataTable) {
        fourth = typeface
        first = metadataList
        third = androidx.emoji2.text.EmojiTrieNode(1024)
        // A field offset of 0 means the field is absent, giving a count of 0; otherwise the int at
        // offset plus table position is a relative pointer, and adding it to its own location
        // gives the vector start, whose first int is the element count.
        val listOffset = metadataList.fieldOffset(6)
        val charCount = if (listOffset != 0) {
            val vectorOffset = listOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorOffset) + vectorOffset
            (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            0
        }
        // Two cells per entry because Character.toChars writes a surrogate pair for code points
        // above 0xFFFF; a code point below that fills only the first cell of its pair.
        second = CharArray(charCount * 2)
        // Reads the same vector length again, so itemCount equals charCount and every index * 2
        // stays inside the array.
        val itemsOffset = metadataList.fieldOffset(6)
        val itemCount = if (itemsOffset != 0) {
            val vectorOffset = itemsOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorOffset) + vectorOffset
            (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            0
        }
        for (index in 0 until itemCount) {
            val metadata = androidx.emoji2.text.EmojiMetadata(this, index)
            val item = metadata.item()
            val idOffset = item.fieldOffset(4)
            // An absent id field writes code point 0 into the entry's cells.
            Character.toChars(
                if (idOffset != 0) (item.buffer as ByteBuffer).getInt(idOffset + item.position) else 0,
                second as CharArray,
                index * 2
            )
            val codepoints = metadata.item()
            val codepointsOffset = codepoints.fieldOffset(16)
            val codepointsLength = if (codepointsOffset != 0) {
                val vectorOffset = codepointsOffset + codepoints.position
                val vectorStart = (codepoints.buffer as ByteBuffer).getInt(vectorOffset) + vectorOffset
                (codepoints.buffer as ByteBuffer).getInt(vectorStart)
            } else {
                0
            }
            // Rejects an entry whose code point vector is absent or empty, since the trie insert
            // below needs at least one code point.
            ArgumentChecks.checkArgument("invalid metadata codepoint length", codepointsLength > 0)
            val root = third as androidx.emoji2.text.EmojiTrieNode
            val lastCodepoints = metadata.item()
            val lastOffset = lastCodepoints.fieldOffset(16)
            val lastLength = if (lastOffset != 0) {
                val vectorOffset = lastOffset + lastCodepoints.position
                val vectorStart = (lastCodepoints.buffer as ByteBuffer).getInt(vectorOffset) + vectorOffset
                (lastCodepoints.buffer as ByteBuffer).getInt(vectorStart)
            } else {
                0
            }
            // The range runs from index 0 to the last index, so a three-code-point sequence is
            // inserted with 0 and 2.
            root.put(metadata, 0, lastLength - 1)
        }
    }

    /**
     * The type code picks a slot layout. Code 12 gives second a SimpleArrayMap, which dfs reads as
     * its edge map; any code other than 6 or 12, including the 0 used by getInstance, leaves three
     * slots null and fourth an empty ArrayDeque.
     */
    constructor(type: Int) {
        when (type) {
            6 -> {
                first = ArrayMap<Any?, Any?>(0)
                second = SparseArray<Any?>()
                third = LongSparseArray<Any?>()
                fourth = ArrayMap<Any?, Any?>(0)
            }
            12 -> {
                first = Pools.SimplePool<Any>(10)
                second = SimpleArrayMap<Any?, Any?>(0)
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
     * Leaves every slot null, the starting state that isDuplicate and the lazy permission checks
     * expect.
     */
    constructor()

    /**
     * The permission is checked once and cached in third as a Boolean; later calls return the
     * cached value whatever context they pass.
     */
    fun hasAccessNetworkStatePermission(context: Context): Boolean {
        if (third as Boolean? == null) {
            third =
                context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
        }
        if (!(third as Boolean)) {
            Log.isLoggable("FirebaseMessaging", Log.DEBUG)
        }
        return third as Boolean
    }

    /**
     * Same lazy caching as hasAccessNetworkStatePermission, but for WAKE_LOCK and kept in second.
     */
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
        // The first two distinct names live in first and third, so no set is allocated until a
        // third distinct name arrives.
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
        // On the third distinct name the set is created and seeded with both stored names.
        // Example: "a", "b", "a" returns false, false, true; a later "c" builds {a, b}, adds c and
        // returns false.
        if (fourth as HashSet<String>? == null) {
            val seen = HashSet<String>(16)
            fourth = seen
            seen.add(first as String)
            (fourth as HashSet<String>).add(third as String)
        }
        // HashSet.add returns false when the name is already present, which makes this true for a
        // repeat.
        return !(fourth as HashSet<String>).add(tag)
    }

    fun invokeBooleanCallback(key: String): Boolean {
        // first must hold a one-argument function whose result is a Boolean; anything else fails
        // with a ClassCastException.
        return (first as (String) -> Any?).invoke(key) as Boolean
    }

    fun invokePermissionStateCallback(key: String): PermissionState {
        // Same pattern as invokeBooleanCallback, but with the function in second and a
        // PermissionState result.
        return (second as (String) -> Any?).invoke(key) as PermissionState
    }

    fun resolveDirectory(path: IONFILEFolderType?): File? {
        // A null folder type maps to -1 and yields null; other types go through the lookup table
        // indexed by enum ordinal, table values 1 to 4 return the directories held in the four
        // slots, 5 and 6 use external storage, and any other value throws.
        return when (if (path == null) -1 else wb.FolderTypeCases.byOrdinal[path.ordinal]) {
            -1 -> null
            1 -> first as File?
            2 -> second as File?
            3 -> third as File?
            4 -> fourth as File?
            5 -> Environment.getExternalStorageDirectory()
            6 -> Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            else -> throw androidx.fragment.app.UnexpectedStateException(0)
        }
    }

    // Returns "WxH" with the larger side first.
    fun getDimensions(context: Activity, isImage: Boolean, path: String, uri: Uri?): String {
        val dimension: Pair<Int, Int> = if (isImage) {
            // The pair is stored as height then width in both branches, and the comparison below
            // puts the larger one first.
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
        // Example: a 1080 wide by 1920 high video gives the pair (1920, 1080) and returns
        // "1920x1080"; a 1920 by 1080 one returns the same string.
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
        // Reports through the callbacks rather than returning: a missing file or an unresolved
        // path calls reject once and stops, otherwise resolve is called once with the result.
        val file = File(path)
        if (!file.exists()) {
            reject(IONCAMRError.CAPTURE_VIDEO_ERROR)
            return
        }

        // The path lookup runs on the IO dispatcher; the rest of the method continues on the
        // caller's dispatcher.
        val resolvedPath = withContext(
            Dispatchers.IO,
            { (third as IONCAMRMediaHelperInterface).getVideoPathFromUri(context, uri) }
        )
        if (resolvedPath == null) {
            reject(IONCAMRError.CAPTURE_VIDEO_ERROR)
            return
        }

        var metadata: IONCAMRMediaMetadata? = null
        // Metadata is only gathered for a freshly captured video; otherwise the result carries
        // null metadata.
        if (captureVideo) {
            val dimens = getDimensions(context, false, path, uri)
            val fileUtils = second as IONCAMRFileHelperInterface
            val size = fileUtils.getFileSizeFromUri(context, uri)
            // MediaPlayer.create returns null when the URI cannot be opened, in which case the
            // duration falls back to 0 and the player is not released.
            val mediaPlayer: MediaPlayer? = MediaPlayer.create(context, uri)
            val duration = mediaPlayer?.duration ?: 0
            mediaPlayer?.release()
            // The duration is in milliseconds, so 12345 becomes 12.345 before roundToInt.
            val seconds = duration / 1000.0
            val seconds1: Int? = seconds.roundToInt()
            val extension = MimeTypeMap.getFileExtensionFromUrl(path)
            val name = fileUtils.getFileCreationDate(file)
            metadata = IONCAMRMediaMetadata(size, seconds1, extension, dimens, name)
        }

        // The first argument is 1 here and in buildVideoResult, and 0 in processImage.
        val singleAsset = IONCAMRMediaResult(
            1,
            path,
            resolvedPath,
            metadata,
            isTempCopy
        )
        resolve.invoke(singleAsset)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun resolveFile(path: IONFILEUri.Unresolved): Result<IONFILEUri.Resolved> = runCatching {
        val dir = path.parentFolder
        val uri: String = path.uriPath
        val element = resolveDirectory(dir)

        // With no base directory the string itself decides: a content URI is returned unchanged, a
        // "/synthetic/" path becomes a MediaStore URI, a file URI or a bare path is resolved on
        // the IO dispatcher, and any other scheme fails.
        if (element == null) {
            val contentUri = Uri.parse(uri)
            if (contentUri.scheme == "content") {
                return@runCatching IONFILEUri.Resolved.Content(contentUri)
            }
            if (uri.contains("/synthetic/", false)) {
                // The MediaStore id sits between "/synthetic/" and the extension.
                val startIndex = uri.lastIndexOf("/synthetic/") + 11
                val endIndex = uri.lastIndexOf('.')
                if (endIndex < startIndex) {
                    throw UnresolvableUriException(uri)
                }
                val mediaStoreId = uri.substring(startIndex, endIndex)
                val mediaStoreUri = Uri.parse("content://media/$mediaStoreId")
                return@runCatching IONFILEUri.Resolved.Content(mediaStoreUri)
            }
            if (contentUri.scheme == ContentResolver.SCHEME_FILE) {
                // A file URI with no path resolves the empty string.
                val filePath = contentUri.path ?: ""
                return@runCatching withContext(
                    Dispatchers.IO,
                    LocalUriResolver(this, null, filePath, null, null, 5) as suspend CoroutineScope.() -> IONFILEUri.Resolved
                )
            }
            // Any scheme other than content or file, such as http, is treated as unresolvable.
            if (contentUri.scheme != null) {
                throw UnresolvableUriException(uri)
            }
            // With no scheme the whole string is used as a local path.
            return@runCatching withContext(
                Dispatchers.IO,
                LocalUriResolver(this, null, uri, null, null, 5) as suspend CoroutineScope.() -> IONFILEUri.Resolved
            )
        }

        // With a base directory the string is resolved against it, and the folder type's
        // external-storage value is passed along.
        val relativePath = if (dir != null) { dir.inExternalStorage } else { null }
        withContext(
            Dispatchers.IO,
            LocalUriResolver(this, element, uri, relativePath, null, 5) as suspend CoroutineScope.() -> IONFILEUri.Resolved
        )
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun runIfNeeded() {
        // Fast check without the lock; once the deferred is complete, callers skip locking
        // entirely.
        if ((second as CompletableDeferred<Unit>).isCompleted) {
            return
        }
        (first as Mutex).withLock {
            // Checked again under the lock because another coroutine may have finished the work
            // while this one waited.
            if ((second as CompletableDeferred<Unit>).isCompleted) {
                return
            }
            // The deferred is completed only after doRun returns, so if doRun throws it stays
            // incomplete and the next call tries again.
            doRun()
            (second as CompletableDeferred<Unit>).complete(Unit)
        }
    }

    fun saveImageToGallery(context: Activity, encodingType: Int, uri: Uri?): Boolean {
        try {
            val imageFileData = createPictureFileInfo(encodingType)
            val imageFileUri = Uri.fromFile(File(imageFileData.path))
            // On API 28 and below the image is written to a file in the public Pictures folder and
            // a media scan is broadcast; newer versions go through MediaStore, since RELATIVE_PATH
            // only exists from API 29.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                val fileUtils = second as IONCAMRFileHelperInterface
                val sourceStream: InputStream? = fileUtils.getInputStreamFromUriString(uri.toString(), context)
                fileUtils.writeUncompressedImage(context, sourceStream, imageFileUri)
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
        val fileUtils = second as IONCAMRFileHelperInterface
        // Encoding 1 is stored as PNG, 0 as JPEG, and any other value with an empty MIME type; the
        // new row is placed under Pictures.
        val resolver: ContentResolver? = context.contentResolver

        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.fileName)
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

        // insert can return null, and that null URI is still handed to writeUncompressedImage.
        val imageUri: Uri? = resolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        fileUtils.writeUncompressedImage(context, fileUtils.getInputStreamFromUriString(uri.toString(), context), imageUri)
    }

    override fun onCaptureResult(result: TotalCaptureResult) {
        // Only acts while a zoom change is pending. Results from requests sent with an older crop
        // region leave the completer waiting.
        if (third as CallbackToFutureAdapter.Completer<Any?>? != null) {
            val request = result.request
            val newCropRect = request?.get(CaptureRequest.SCALER_CROP_REGION)
            val pendingCropRect = fourth as Rect?
            if (pendingCropRect != null && pendingCropRect == newCropRect) {
                (third as CallbackToFutureAdapter.Completer<Any?>).set(null)
                // Both are cleared so later results with the same region do not complete the
                // future a second time.
                third = null
                fourth = null
            }
        }
    }

    override fun onActionItemClicked(mode: androidx.appcompat.view.ActionMode, item: MenuItem): Boolean {
        // Adapts the support ActionMode to the framework callback in first. The mode wrapper is
        // reused through getActionModeWrapper, but the item wrapper is built anew on each click.
        return (first as ActionMode.Callback).onActionItemClicked(
            getActionModeWrapper(mode),
            MenuItemWrapperICS(second as Context, item as SupportMenuItem)
        )
    }

    override fun addRequestOption(builder: androidx.camera.camera2.impl.Camera2ImplConfig.Builder) {
        // With no zoom set or after resetZoom, requests carry no crop option at all.
        val cropRect = second as Rect?
        if (cropRect != null) {
            builder.setCaptureRequestOption(CaptureRequest.SCALER_CROP_REGION, cropRect)
        }
    }

    override fun getCropSensorRegion(): Rect {
        val cropRect = second as Rect?
        if (cropRect != null) {
            return cropRect
        }
        // With no crop applied, the full active array is reported as the cropped region.
        val sensorRect = (first as CameraCharacteristicsCompat).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) as Rect?
        return sensorRect!!
    }

    /**
     * Menu wrappers are cached in fourth, keyed by the support menu, so onCreateActionMode and
     * onPrepareActionMode hand the callback the same wrapper object.
     */
    override fun onCreateActionMode(mode: androidx.appcompat.view.ActionMode, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val wrapper = getActionModeWrapper(mode)
        val menus = fourth as SimpleArrayMap<Any?, Any?>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapperICS(second as Context, menu as SupportMenu)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }

    override fun getMaxZoom(): Float {
        // A missing value or one below 1.0 is reported as 1.0, so the zoom range never goes below
        // no zoom.
        val maxZoom = (first as CameraCharacteristicsCompat).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) as Float?
        return if (maxZoom == null || maxZoom < 1.0f) {
            1.0f
        } else {
            maxZoom
        }
    }

    override fun setZoomRatio(zoomRatio: Float, completer: CallbackToFutureAdapter.Completer<Any?>) {
        // Example: a 4000x3000 array at ratio 2.0 gives a 2000x1500 crop with left 1000 and top
        // 750, so the rectangle is (1000, 750, 3000, 2250); ratio 1.0 keeps the full size at 0, 0.
        val sensorRect =
            ((first as CameraCharacteristicsCompat).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) as Rect?)!!
        val cropWidth = sensorRect.width() / zoomRatio
        val cropHeight = sensorRect.height() / zoomRatio
        val cropRectLeft = (sensorRect.width() - cropWidth) / 2.0f
        val cropRectTop = (sensorRect.height() - cropHeight) / 2.0f
        second = Rect(
            cropRectLeft.toInt(), cropRectTop.toInt(),
            (cropRectLeft + cropWidth).toInt(), (cropRectTop + cropHeight).toInt()
        )

        // A newer zoom request cancels the pending one.
        val previous = third as CallbackToFutureAdapter.Completer<Any?>?
        if (previous != null) {
            previous.setException(
                androidx.camera.core.CameraControl.OperationCanceledException(
                    "There is a new zoomRatio being set"
                )
            )
        }

        // The same rectangle is kept as the one a capture result must report before the completer
        // below is set.
        fourth = second as Rect
        third = completer
    }

    override fun get(): Any {
        // Each call pulls fresh values from the four providers and wraps them in a new instance
        // through the four-argument constructor, so results are not shared between calls.
        val executor = (first as Provider<*>).get() as Executor
        val scheduler = (second as Provider<*>).get() as EventStore
        val logger = (third as MultiTaskDelegate).get() as MultiTaskDelegate
        val permissionChecker = (fourth as Provider<*>).get() as SynchronizationGuard
        return MediaCaptureHelper(executor, scheduler, logger, permissionChecker)
    }

    override fun getMinZoom(): Float {
        return 1.0f
    }

    override fun onPrepareActionMode(mode: androidx.appcompat.view.ActionMode, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val wrapper = getActionModeWrapper(mode)
        val menus = fourth as SimpleArrayMap<Any?, Any?>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = MenuWrapperICS(second as Context, menu as SupportMenu)
            menus.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(wrapper, wrappedMenu)
    }

    /**
     * Drops the crop so later requests carry none, and fails any pending zoom future instead of
     * leaving it waiting.
     */
    override fun resetZoom() {
        fourth = null
        second = null
        val completer = third as CallbackToFutureAdapter.Completer<Any?>?
        if (completer != null) {
            completer.setException(androidx.camera.core.CameraControl.OperationCanceledException("Camera is not active."))
            third = null
        }
    }

    /**
     * The wrapper for this mode stays in the list held by third after the mode ends.
     */
    override fun onDestroyActionMode(mode: androidx.appcompat.view.ActionMode) {
        (first as ActionMode.Callback).onDestroyActionMode(getActionModeWrapper(mode))
    }

    fun buildRequestMetrics(): ae.CronetTrafficInfo {
        // fourth must be the request state. Without response info the header map stays empty, so
        // the map-based size is 0 and the content length is -1.
        val rttPeer = fourth as UrlRequestState
        var promiseIdToHeaders: Map<String?, List<String?>?>? = Collections.emptyMap()
        var encodedMethod: String? = ""
        var httpStatusCode = 0
        val rttRequestMetrics = rttPeer.responseInfo
        if (rttRequestMetrics != null) {
            promiseIdToHeaders = rttRequestMetrics.allHeaders()
            with(rttRequestMetrics) {
                encodedMethod = negotiatedProtocol
                httpStatusCode = statusCode
            }
        }

        val requestHeaders = rttPeer.requestHeaders
        // Counts characters, not bytes: each non-null key and value adds its length, so "Host:
        // a.b" adds 4 + 3 = 7.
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
                // The key of an entry with no value list is still counted before the entry is
                // skipped.
                val values = outMeta.value ?: continue
                for (headerField in values) {
                    if (headerField != null) {
                        headerLength += headerField.length.toLong()
                    }
                }
            }
            headerLength
        }

        // A present Content-Length uses its first value, so "512" gives 512 and a non-numeric
        // value gives 0; a missing header gives -1.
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

        // Both elapsed durations are always reported as zero.
        val sendingDataElapsedSeconds = Duration.ofSeconds(0)
        val receivingDataElapsedSeconds = Duration.ofSeconds(0)

        val state = rttPeer.state.get()
        // Only states 6, 7 and 8 are accepted, each mapped to its own code; reaching this point in
        // any other state throws.
        val queueEntryId = when (state) {
            6 -> 2
            7 -> 1
            8 -> 3
            else -> throw IllegalStateException(
                "Internal Cronet error: attempted to report metrics but current state ($state) is not a done state!"
            )
        }

        return ae.CronetTrafficInfo(
            incomingPayloadHeadersSize,
            -1L,
            outgoingBodyHeadersSize,
            promiseIdToPayloadSize,
            httpStatusCode,
            sendingDataElapsedSeconds,
            receivingDataElapsedSeconds,
            encodedMethod,
            queueEntryId,
            rttPeer.nonfinalCallbackExceptions,
            rttPeer.readCount,
            rttPeer.uploadStream?.readCount ?: 0,
            rttPeer.finalCallbackThrew,
            Process.myUid(),
            ImplVersion.getCronetVersion()
        )
    }

    fun closeSurfaces() {
        // Must run on the main thread; the check is repeated and a violation throws before
        // anything is closed.
        Threads.checkMainThread()
        val node = second as MultiTaskDelegate
        Threads.checkMainThread()
        val outputs = node.third as f0.CaptureNodeInput?
        Objects.requireNonNull(outputs)
        val primaryTarget = node.first as SafeCloseImageReaderProxy?
        Objects.requireNonNull(primaryTarget)
        val secondaryTarget = node.second as SafeCloseImageReaderProxy?
        val primarySurface = outputs!!.surface
        Objects.requireNonNull(primarySurface)
        // Each surface is closed first, and its reader is handed to a ReaderCloser only once the
        // surface's termination future finishes, on the main-thread executor.
        primarySurface.close()
        val primaryForListener = outputs.surface
        Objects.requireNonNull(primaryForListener)
        FutureChain.from(primaryForListener.terminationFuture).addListener(f0.ReaderCloser(primaryTarget, 0), CameraXExecutors.mainThreadExecutor())
        val postviewSurface = outputs.postviewSurface
        if (postviewSurface != null) {
            postviewSurface.close()
            // The postview listener gets null rather than a reader.
            FutureChain.from(postviewSurface.terminationFuture).addListener(f0.ReaderCloser(null, 1), CameraXExecutors.mainThreadExecutor())
        }
        // The secondary surface is only handled when more than one output format was configured.
        if (outputs.outputFormats.size > 1) {
            val secondarySurface = outputs.secondarySurface
            if (secondarySurface != null) {
                secondarySurface.close()
                FutureChain.from(secondarySurface.terminationFuture).addListener(f0.ReaderCloser(secondaryTarget, 2), CameraXExecutors.mainThreadExecutor())
            }
        }
        Objects.requireNonNull(third)
    }

    /**
     * An empty base name falls back to ".Pic"; encoding 0 appends ".jpg", 1 appends ".png", so
     * "photo" with 1 becomes "photo.png", and any other encoding throws.
     */
    fun createImageFile(context: Activity, encoding: Int, basePath: String): File {
        var fileName = basePath
        if (fileName.isEmpty()) {
            fileName = ".Pic"
        }
        fileName =
            when (encoding) {
                0 -> fileName + ".jpg"
                1 -> fileName + ".png"
                else -> throw IllegalArgumentException("Invalid Encoding Type: $encoding")
            }
        return (second as IONCAMRFileHelperInterface).createCaptureFile(context, fileName)
    }

    fun processImage(
        context: Activity,
        path: String,
        uri: Uri,
        saveToPhotoAlbum: Boolean,
        options: sb.ImageOptions?,
        isTempCopy: Boolean
    ): IONCAMRMediaResult? {
        // There are three decode paths: no options applies EXIF rotation to a full decode; options
        // without a size or orientation fix decode the stream as is; otherwise a temporary copy is
        // read, sampled, scaled and rotated. It returns null when the file is missing, decoding
        // fails or encoding reports an error.
        val exifHelper = first as IONCAMRExifHelperInterface
        val resizer = fourth as IONCAMRImageHelperInterface
        var fullSizePath: Any? = ""
        var finalMessage: Any? = null

        val file = File(path)
        val fileUtils = second as IONCAMRFileHelperInterface
        if (file.exists()) {
            var bitmap: Bitmap?
            if (options == null) {
                // The standard EXIF orientation codes for rotated images map to degrees; mirrored
                // orientations and a missing tag fall to 0.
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
                val fixOrientation = options.correctOrientation
                if (options.targetWidth <= 0 && options.targetHeight <= 0 && !fixOrientation) {
                    var stream: InputStream? = null
                    // Any decode failure gives a null bitmap, which ends the method with null
                    // after the stream is closed.
                    bitmap = try {
                        stream = fileUtils.getInputStreamFromUriString(path, context)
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
                    // The labelled block lets the early exits below return null as the bitmap
                    // without leaving processImage.
                    bitmap = run decode@{
                        val tempFile: File
                        val tempUri: Uri
                        val rotation: Int
                        try {
                            // Work on a temporary copy so the EXIF data can be read from a file path.
                            val stream = fileUtils.getInputStreamFromUriString(path, context)
                            // Names have one-second resolution, so two copies in the same second
                            // share a path.
                            val imageName = "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) +
                                (if (options.encodingType == 0) ".jpg" else ".png")
                            val tempPath = fileUtils.getTempDirectoryPath(context) + imageName
                            tempFile = File(tempPath)
                            tempUri = Uri.fromFile(tempFile)
                            fileUtils.writeUncompressedImage(context, stream, tempUri)
                            // A failure reading EXIF only costs the rotation, which becomes 0; the
                            // decode still goes ahead.
                            rotation = try {
                                // The EXIF readers need a plain file path, so the scheme prefix is
                                // stripped from the URI.
                                val exifPath = tempUri.toString().replace("file://", "")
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
                            // The first pass reads only the dimensions, without allocating pixels.
                            decodeOptions.inJustDecodeBounds = true
                            var boundsStream: InputStream? = null
                            try {
                                boundsStream = fileUtils.getInputStreamFromUriString(tempUri.toString(), context)
                                BitmapFactory.decodeStream(boundsStream, null, decodeOptions)
                            } finally {
                                if (boundsStream != null) {
                                    try {
                                        boundsStream.close()
                                    } catch (e: IOException) {
                                    }
                                }
                            }

                            val outWidth = decodeOptions.outWidth
                            // Zero width or height means the copy could not be read as an image,
                            // so no bitmap is produced.
                            if (outWidth == 0) {
                                return@decode null
                            }
                            val outHeight = decodeOptions.outHeight
                            if (outHeight == 0) {
                                return@decode null
                            }
                            // Reached when only an orientation fix was requested; the original
                            // size then becomes the target.
                            if (options.targetWidth <= 0 && options.targetHeight <= 0) {
                                options.targetWidth = outWidth
                                options.targetHeight = outHeight
                            }

                            // Size of the image once it is upright.
                            val swapped = rotation == 90 || rotation == 270
                            val srcWidth = if (swapped) outHeight else outWidth
                            val srcHeight = if (swapped) outWidth else outHeight

                            var targetWidth = options.targetWidth
                            var targetHeight = options.targetHeight
                            // One side given: the other keeps the aspect ratio, so 4000x3000 with
                            // width 800 gives height 600. Both given: the box shrinks to fit, so
                            // 4000x3000 into 1000x1000 becomes 1000x750.
                            if (targetWidth <= 0 && targetHeight <= 0) {
                                targetWidth = srcWidth
                                targetHeight = srcHeight
                            } else if (targetWidth > 0 && targetHeight <= 0) {
                                targetHeight = (srcHeight * (targetWidth.toDouble() / srcWidth)).toInt()
                            } else if (targetWidth <= 0 && targetHeight > 0) {
                                targetWidth = (srcWidth * (targetHeight.toDouble() / srcHeight)).toInt()
                            } else {
                                val targetRatio = targetWidth.toDouble() / targetHeight
                                val srcRatio = srcWidth.toDouble() / srcHeight
                                if (srcRatio > targetRatio) {
                                    targetHeight = targetWidth * srcHeight / srcWidth
                                } else if (srcRatio < targetRatio) {
                                    targetWidth = targetHeight * srcWidth / srcHeight
                                }
                            }

                            // Each side is raised to at least 1 so the division and scaling below
                            // never get zero.
                            val size = intArrayOf(
                                if (targetWidth <= 0) 1 else targetWidth,
                                if (targetHeight <= 0) 1 else targetHeight
                            )
                            decodeOptions.inJustDecodeBounds = false
                            // Divides along the side that limits the fit; for 4000x3000 into
                            // 1000x750 the ratios are equal, so the height gives 3000 / 750 = 4.
                            decodeOptions.inSampleSize =
                                if (srcWidth.toFloat() / srcHeight > size[0].toFloat() / size[1]) {
                                    srcWidth / size[0]
                                } else {
                                    srcHeight / size[1]
                                }

                            var sourceStream: InputStream? = null
                            val decoded: Bitmap? = try {
                                sourceStream = fileUtils.getInputStreamFromUriString(tempUri.toString(), context)
                                BitmapFactory.decodeStream(sourceStream, null, decodeOptions)
                            } finally {
                                if (sourceStream != null) {
                                    try {
                                        sourceStream.close()
                                    } catch (e: IOException) {
                                    }
                                }
                            }

                            // The decoded bitmap is not yet rotated, so for 90 or 270 degrees the
                            // sides are swapped here and the later rotation turns the result
                            // upright at the target size.
                            val scaledWidth = if (!swapped) size[0] else size[1]
                            val scaledHeight = if (!swapped) size[1] else size[0]
                            var scaled: Bitmap? = if (decoded != null) {
                                Bitmap.createScaledBitmap(decoded, scaledWidth, scaledHeight, true)
                            } else {
                                null
                            }
                            // The full decode is recycled only when scaling produced a separate
                            // bitmap.
                            if (scaled != decoded && decoded != null) {
                                decoded.recycle()
                            }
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
                            // The temporary copy is deleted whether the decode succeeds, returns
                            // null or throws.
                            tempFile.delete()
                        }
                    }
                }
            }

            if (bitmap != null) {
                // The long side passed on is the smallest of 1080 and each requested side; a side
                // not requested (0 or less) doesn't count. Quality defaults to 100 when no options
                // are given.
                resizer.bitmapToBase64(
                    resizer.compressBitmap(resizer.downsizeBitmapIfNeeded(bitmap, 1080), 100),
                    if (options != null) {
                        min(
                            if (options.targetWidth > 0) options.targetWidth else 1080,
                            min(if (options.targetHeight > 0) options.targetHeight else 1080, 1080)
                        )
                    } else {
                        1080
                    },
                    options?.quality ?: 100,
                    { rawResult -> fullSizePath = rawResult },
                    { errorCallback -> finalMessage = errorCallback }
                )

                // Metadata is only collected when the image goes to the photo album, and images
                // carry a null duration.
                if (finalMessage == null) {
                    var metadata: IONCAMRMediaMetadata? = null
                    if (saveToPhotoAlbum) {
                        val dimens = getDimensions(context, true, path, uri)
                        val size = fileUtils.getFileSizeFromUri(context, uri)
                        val extension = MimeTypeMap.getFileExtensionFromUrl(path)
                        val name = fileUtils.getFileCreationDate(file)
                        val seconds = null
                        metadata = IONCAMRMediaMetadata(size, seconds, extension, dimens, name)
                    }
                    return IONCAMRMediaResult(0, path, fullSizePath as String?, metadata, isTempCopy)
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
    ): IONCAMRMediaResult? {
        // Unlike processVideo, failures return null instead of calling a callback, and the path
        // string itself is parsed as the URI to resolve.
        val oldFile = File(path)
        if (!oldFile.exists()) return null

        val newUri = Uri.parse(path)
        val reverseResolvedUri = withContext(
            Dispatchers.IO,
            { (third as IONCAMRMediaHelperInterface).getVideoPathFromUri(context, newUri) }
        ) ?: return null

        var metadata: IONCAMRMediaMetadata? = null
        // Metadata is gathered only for a temporary copy; the size is read from the uri argument,
        // while dimensions and duration come from the parsed path.
        if (isTempCopy) {
            val dimens = getDimensions(context, false, path, newUri)
            val fileUtils = second as IONCAMRFileHelperInterface
            val size = fileUtils.getFileSizeFromUri(context, uri)
            val mediaPlayer: MediaPlayer? = MediaPlayer.create(context, newUri)
            val duration = mediaPlayer?.duration ?: 0
            mediaPlayer?.release()
            val seconds: Int? = (duration / 1000.0).roundToInt()
            val extension = MimeTypeMap.getFileExtensionFromUrl(path)
            val name = fileUtils.getFileCreationDate(oldFile)
            metadata = IONCAMRMediaMetadata(size, seconds, extension, dimens, name)
        }

        return IONCAMRMediaResult(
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
        // A node already in the output was finished earlier and is skipped, so shared dependencies
        // appear once.
        if (graphList.contains(concreteNode)) {
            return
        }
        // A node still marked is on the current path, so reaching it again means a cycle.
        if (tempMark.contains(concreteNode)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }

        tempMark.add(concreteNode) //Mark node as visited
        // second must map each node to its list of dependencies; a node with no entry is a leaf.
        // Example: A needs B and B needs C gives C, B, A.
        val edges = (second as SimpleArrayMap<Any?, Any?>).get(concreteNode) as ArrayList<*>?
        if (edges != null) {
            edges.indices.forEach { index ->
                val tasks = edges[index]
                dfs(tasks, graphList, tempMark)
            }
        }
        // The mark is removed after the node is finished, so a later path through it hits the
        // output check instead of the cycle check.
        tempMark.remove(concreteNode)
        graphList.add(concreteNode)
    }

    suspend fun doRun() {
        // With pending init tasks, the tasks run under the store's lock; otherwise the data is
        // read directly. The continuation goes straight to these calls, which either return a
        // value at once or suspend.
        val store = fourth as i2.DataStoreInit
        val initTasks = third as List<*>?
        val initialData = suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
            if (initTasks != null && !initTasks.isEmpty()) {
                store.lock().withLock(i2.InitTasksRunner(store, this, null), cont)
            } else {
                i2.DataStoreInit.readData(store, false, cont)
            }
        }

        (fourth as i2.DataStoreInit).cache.updateState(initialData as CacheState)
    }

    fun executeChecked(currentBufferPair: CheckedRunnable, k: String) {
        val request = fourth as UrlRequestState
        // A rejected task fails the request instead of throwing to the caller; any other exception
        // still propagates.
        try {
            executeOnUserExecutor(CheckedCallbackRunnable(request, currentBufferPair, 1), k)
        } catch (e: RejectedExecutionException) {
            request.fail(CronetExceptionImpl("Exception posting task to executor", e))
        }
    }

    fun executeOnUserExecutor(runnable: Runnable, callbackMethod: String) {
        // The trace section opens before posting and closes on both paths; on failure, an error
        // from closing is added as suppressed so the original exception is the one rethrown.
        Trace.beginSection("Cronet JavaUrlRequest.AsyncUrlRequestCallback#executeOnUserExecutor " + callbackMethod)
        try {
            (second as Executor).execute(TracedRunnable(callbackMethod, runnable, 1))
        } catch (e: Throwable) {
            try {
                Trace.endSection()
            } catch (suppressed: Throwable) {
                e.addSuppressed(suppressed)
            }
            throw e
        }
        Trace.endSection()
    }

    fun getActionModeWrapper(mode: androidx.appcompat.view.ActionMode): k.ActionModeWrapper {
        val sparseWrappers = third as ArrayList<k.ActionModeWrapper?>
        // Wrappers are matched by identity on the wrapped mode with a linear scan, so the same
        // mode always gets the same wrapper; the list only grows.
        for (index in 0 until sparseWrappers.size) {
            val wrapper = sparseWrappers[index]
            if (wrapper != null && wrapper.wrappedMode === mode) {
                return wrapper
            }
        }
        val wrapper = k.ActionModeWrapper(second as Context, mode)
        sparseWrappers.add(wrapper)
        return wrapper
    }

    companion object {
        @JvmField
        var instance: MediaCaptureHelper? = null

        /**
         * Builds an "IMG_" name from a second-resolution timestamp, with ".jpg" for 0 and ".png"
         * for any other value, and creates the public Pictures folder if needed.
         */
        @JvmStatic
        fun createPictureFileInfo(i: Int): com.google.android.gms.common.internal.PictureFile {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val type = if (i == 0) ".jpg" else ".png"
            val imageFileName = "IMG_$timeStamp$type"

            val storageDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            storageDir.mkdirs()
            val imagePath: String = storageDir.absolutePath

            return com.google.android.gms.common.internal.PictureFile(1, imagePath, imageFileName)
        }

        /**
         * helper.first must be a Context and helper.second a callback taking a Boolean. It reports
         * true only when an active network exists and has the internet capability; with no network
         * or no capabilities it reports false.
         */
        @JvmStatic
        fun notifyNetworkAvailability(helper: MediaCaptureHelper) {
            val manager = (helper.first as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: Network? = manager.activeNetwork
            var isConnected = false
            if (activeNetwork != null) {
                val networkCapabilities: NetworkCapabilities? = manager.getNetworkCapabilities(activeNetwork)
                if (networkCapabilities != null) {
                    isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                }
            }
            (helper.second as (Boolean) -> Any?).invoke(isConnected)
        }

        /**
         * Synchronized so concurrent first calls create one instance; it uses the type-0 layout,
         * whose only non-null slot is an ArrayDeque in fourth.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): MediaCaptureHelper {
            if (instance == null) {
                instance = MediaCaptureHelper(0)
            }
            return instance!!
        }
    }
}
