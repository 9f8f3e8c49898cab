/*
 * Implements several unrelated callback interfaces in one class. The constructor that runs sets an
 * integer kind and an untyped target, and each override casts target to the type it needs. The
 * content-resolver helpers run on the IO dispatcher inside runCatching and pass any failure
 * through mapFailure, which relies on mapException. Other overrides handle menu events, camera
 * session failures, profile-install results, a reCAPTCHA binder call, a JavaScript prompt and Gson
 * EnumMap construction. Methods that read target assume it holds the type they cast to, and a
 * mismatch throws ClassCastException.
 */
package app.adapters

import android.content.ContentResolver
import android.database.Cursor
import android.hardware.camera2.CameraCaptureSession
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Parcel
import android.util.Log
import android.view.MenuItem
import android.webkit.JsPromptResult
import android.widget.TextView
import l.ActionMenuView
import l.Toolbar
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import com.google.android.gms.tasks.TaskCompletionSource
import androidx.camera.core.impl.utils.futures.FutureCallback
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import app.filesystem.FileNotFoundWrapper
import app.filesystem.FileOperation
import app.filesystem.UnknownFileException
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shared callback holder: [kind] selects which behaviour applies and [target] holds the object it works on.
 */
class MultiAdapter : l.MenuCallback, ObjectConstructor<Any>, FutureCallback<Void?>,
    com.google.android.gms.common.api.internal.RemoteClientCall, y2.ProfileInstallResultCallback, androidx.camera.core.impl.ReadableConfig {
    /**
     * Fixed at construction. Only onMenuItemSelected and onMenuModeChange branch on it at runtime,
     * as 0 versus any other value. The remaining overrides ignore it.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable and untyped. Callers must pair an instance only with the methods whose cast matches,
     * for example a ContentResolver for the fetch and read methods or a JsPromptResult for
     * dispatchPromptResult.
     */
    @JvmField
    var target: Any? = null

    /**
     * The caller supplies both values, so kind and target agree only if the caller makes them
     * agree.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(owner: i0.CounterOwner) {
        kind = 7
        target = AtomicInteger(0)
    }

    /**
     * For kind 14, target becomes whatever DeviceQuirks returns for ExtraCroppingQuirk, which may
     * be null. Any other kind leaves target null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            14 -> {
                val quirk = DeviceQuirks.get(ExtraCroppingQuirk::class.java)
                target = quirk
            }
            else -> {
            }
        }
    }

    /**
     * The wrapper is chosen by API level. On API 28 (P) and above the handler is not passed on.
     * Below that, the handler is wrapped and given to the session wrapper.
     */
    constructor(session: CameraCaptureSession, handler: Handler) {
        kind = 9
        target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            u.CaptureSessionCompat(session, null)
        } else {
            o7.LegacyCaptureSession(session, u.CallbackHandler(handler))
        }
    }

    constructor(view: TextView) {
        kind = 3
        target = p2.TextViewHolder(view)
    }

    // Reads the size column, falling back to the length of the file descriptor.
    @Throws(IOException::class)
    fun readSize(cursor: Cursor, uri: Uri): Long {
        // getColumnIndex returns -1 for an absent column, so only non-negative indexes are read.
        // For example, a stored "1024" returns 1024, while "abc" parses to null and falls through
        // to the descriptor.
        val columnIndex = cursor.getColumnIndex("_size")
        val size = if (columnIndex >= 0) {
            cursor.getString(columnIndex)?.toLongOrNull()
        } else {
            null
        }
        if (size != null) {
            return size
        }
        // A missing "_size" column or a null or non-numeric value falls back here;
        // AssetFileDescriptor reports an unknown length as -1, so the result can be negative. A
        // null descriptor gives 0.
        val length = (target as ContentResolver).openAssetFileDescriptor(uri, "r")?.use { it.length }
        // The use block has already closed the descriptor by the time its length is checked here.
        if (length != null) {
            return length
        }
        return 0L
    }

    /**
     * A success passes through unchanged. A failure stays a failure, but its exception is replaced
     * by the result of mapException, so missing files carry the uri in FileNotFoundWrapper.
     */
    fun <T> mapFailure(result: Result<T>, uri: Uri): Result<T> {
        val error = result.exceptionOrNull()
        if (error != null) {
            return Result.failure(mapException(error, uri))
        }
        return result
    }

    /**
     * getType runs off the main thread. A null type returns defaultType instead of failing, while
     * anything getType throws becomes a mapped failure.
     */
    suspend fun fetchMimeType(
        uri: Uri,
        defaultType: String
    ): Result<String> = withContext(Dispatchers.IO) {
        val result = runCatching {
            (target as ContentResolver).getType(uri) ?: defaultType
        }
        mapFailure(result, uri)
    }

    /**
     * Only the first row is read. A null cursor or an empty result gives a successful 0 rather
     * than a failure, and readSize can itself return -1 for an unknown length.
     */
    suspend fun fetchFileSize(
        uri: Uri
    ): Result<Long> = withContext(Dispatchers.IO) {
        val result = runCatching {
            (target as ContentResolver).query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) readSize(cursor, uri) else 0L
            } ?: 0L
        }
        mapFailure(result, uri)
    }

    /**
     * Follows the same query path as fetchFileSize, but hands the first row to readDateTaken.
     * Passing no projection returns every column, so both columns that readDateTaken checks are
     * available when the provider has them.
     */
    suspend fun fetchDateTaken(
        uri: Uri
    ): Result<Long> = withContext(Dispatchers.IO) {
        val result = runCatching {
            (target as ContentResolver).query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) readDateTaken(cursor) else 0L
            } ?: 0L
        }
        mapFailure(result, uri)
    }

    /**
     * Exactly one of confirm or cancel is called on the prompt, and value matters only when
     * confirmed is true.
     */
    fun dispatchPromptResult(
        value: String?,
        confirmed: Boolean
    ) {
        val result = target as JsPromptResult
        if (confirmed) {
            result.confirm(value)
            return
        }
        result.cancel()
    }

    /**
     * A null stream is turned into FileNotFoundException so that mapFailure reports it as
     * FileNotFoundWrapper with the uri. The use block closes the stream even if operation.read
     * throws.
     */
    suspend fun readAsset(uri: Uri, operation: FileOperation): Result<Unit> = withContext(Dispatchers.IO) {
        val result = runCatching {
            val stream = (target as ContentResolver).openInputStream(uri)
                ?: throw FileNotFoundException(uri.toString())
            stream.use { operation.read(it) }
        }
        mapFailure(result, uri)
    }

    /**
     * Builds the binder transaction by hand in a fixed order: the interface token, the callback
     * built from taskSource, the int 1, then the request's own fields. It sends the parcel with
     * code 2, and the order of writes must match what the receiving service reads.
     */
    override fun accept(client: Any?, source: Any?) {
        val gmsClient = client as t6.RecaptchaBaseClient
        val taskSource = source as TaskCompletionSource<*>
        val request = target as w6.RecaptchaBaseRequest
        val callback = t6.RecaptchaStatusCallback(taskSource, 0)
        val service = gmsClient.service as t6.RecaptchaBaseServiceProxy
        val parcel: Parcel = Parcel.obtain()
        parcel.writeInterfaceToken("com.google.android.gms.recaptchabase.internal.IRecaptchaBaseService")
        parcel.writeStrongBinder(callback)
        parcel.writeInt(1)
        request.writeToParcel(parcel, 0)
        service.send(2, parcel)
    }

    /**
     * Returns true only when kind is 0, the ActionMenuView has a click listener, and either a menu
     * provider or the toolbar's item listener consumes the item. Every other kind returns false
     * without touching target.
     */
    override fun onMenuItemSelected(menu: l.MenuBuilder, item: MenuItem): Boolean {
        when (kind) {
            0 -> {
                val listener = (target as ActionMenuView).onMenuItemClickListener
                var handled = false
                if (listener != null) {
                    val toolbar = (listener as aa.ToolbarMenuItemListener).toolbar as Toolbar
                    val consumed: Boolean
                    // The toolbar's menu providers are asked first; its click listener only sees items it
                    // did not consume.
                    if (toolbar.menuHostHelper.onMenuItemSelected(item)) {
                        consumed = true
                    } else {
                        val itemListener = toolbar.onMenuItemClickListener
                        consumed = if (itemListener != null) {
                            ((itemListener as k3.MenuItemClickForwarder).target as h.WindowCallbackHolder).callback.onMenuItemSelected(0, item)
                        } else {
                            false
                        }
                    }
                    if (consumed) {
                        handled = true
                    }
                }
                return handled
            }
            else -> return false
        }
    }

    /**
     * Performs no copy or check, so target must already be a Config.
     */
    override fun getConfig(): androidx.camera.core.impl.Config = target as androidx.camera.core.impl.Config

    /**
     * Runs under sessionLock so that stopping the opener and checking the state cannot interleave
     * with other holders of that lock. The opener is stopped on every failure. The session is
     * logged and closed only when its mapped state is 4, 5 or 6 and the error is not a
     * CancellationException.
     */
    override fun onFailure(error: Throwable) {
        val session = target as t.CaptureSession
        synchronized(session.sessionLock) {
            session.opener.stop()
            val state = t.SessionStates.switchCase(session.state)
            if ((state == 4 || state == 5 || state == 6) && error !is CancellationException) {
                androidx.camera.core.Logger.e("CaptureSession", "Opening session with fail " + t.SessionStates.name(session.state), error)
                session.finishClose()
            }
        }
    }

    override fun onSuccess(result: Void?) {
        // Nothing to do once the operation has completed.
    }

    /**
     * Unknown codes, including 9, map to an empty message. Only codes 6, 7 and 8 are logged, with
     * data cast to Throwable, so data must be null or a Throwable for those codes. Every code,
     * known or not, is stored on the receiver.
     */
    override fun onResultReceived(resultCode: Int, data: Any?) {
        val message = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }

    /**
     * Kind 0 only forwards to the view's builder callback when it is non-null. Any other kind
     * treats target as a Toolbar.
     */
    override fun onMenuModeChange(menu: l.MenuBuilder) {
        when (kind) {
            0 -> {
                val callback = (target as ActionMenuView).menuBuilderCallback
                callback?.onMenuModeChange(menu)
            }
            else -> {
                val toolbar = target as Toolbar
                val presenter = toolbar.menuView.presenter
                // Menu providers are skipped while the presenter reports isOverflowMenuShowing() true; the builder callback
                // below is always notified.
                if (presenter == null || !presenter.isOverflowMenuShowing()) {
                    // Iterating a CopyOnWriteArrayList walks a snapshot, so providers added or
                    // removed during these callbacks do not disturb the loop.
                    for (provider in toolbar.menuHostHelper.menuProviders as CopyOnWriteArrayList<*>) {
                        (provider as androidx.fragment.app.MenuProviderEntry).callback.onMenuModeChange(menu)
                    }
                }
                val builderCallback = toolbar.menuBuilderCallback
                builderCallback?.onMenuModeChange(menu)
            }
        }
    }

    /**
     * Builds an empty EnumMap keyed by the first type argument; for example, EnumMap<Color,
     * String> yields a map keyed by Color. A raw type, or a key argument that is not a plain Class
     * such as a wildcard or type variable, throws JsonIOException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        val type = target as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: $type")
        }
        val keyType = type.actualTypeArguments[0]
        if (keyType !is Class<*>) {
            throw JsonIOException("Invalid EnumMap type: $type")
        }
        // The cast to Class<Nothing> only satisfies the generic bound; the runtime value is still
        // the key class.
        return EnumMap<Nothing, Any?>(keyType as Class<Nothing>)
    }

    companion object {
        // Returns the index of the first of the given columns that the cursor has.
        @JvmStatic
        fun findColumn(cursor: Cursor, names: List<String>): Int? {
            // The order of names sets the priority, and the first present column wins even if its
            // value is null. When none of the columns exist the result is null, never -1.
            for (name in names) {
                val columnIndex = cursor.getColumnIndex(name)
                if (columnIndex >= 0) {
                    return columnIndex
                }
            }
            return null
        }

        @JvmStatic
        fun readDateTaken(cursor: Cursor): Long {
            // "datetaken" is preferred over "date_added"; the value is returned unconverted, and a
            // missing, null or non-numeric column gives 0.
            val columnIndex = findColumn(cursor, listOf("datetaken", "date_added"))
            if (columnIndex != null) {
                // Reading the value as a string and parsing it accepts integer and text columns
                // alike. A value such as "1.5" fails toLongOrNull and falls through to 0.
                val value = cursor.getString(columnIndex)?.toLongOrNull()
                if (value != null) {
                    return value
                }
            }
            return 0L
        }

        /**
         * Only the two listed exception types are rewrapped, each keeping the original error.
         * Anything else, including other IOExceptions or a SecurityException, is returned
         * unchanged.
         */
        @JvmStatic
        fun mapException(error: Throwable, uri: Uri): Throwable {
            if (error is FileNotFoundException) {
                return FileNotFoundWrapper(uri.toString(), error)
            }
            if (error is UnsupportedOperationException) {
                return UnknownFileException(error)
            }
            return error
        }
    }
}
