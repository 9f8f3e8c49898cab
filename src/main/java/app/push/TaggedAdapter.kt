/*
 * Wraps one target object and an integer kind, and each method casts that target to the one type
 * it needs, so a call only works when the adapter was built around a matching target. Kind 28
 * copies a push-message Bundle and reads its values as strings, booleans, ints, longs, JSON
 * arrays, light settings, vibrate timings and localized resource strings. Kind 15 holds a Tink
 * Keyset, decrypted by fromEncryptedKeyset, and getPrimitive validates it and wraps it into a
 * primitive. Other kinds send binder requests from accept, pass WebView messages on, measure
 * RecyclerView children, time hover submenus, refit a sheet dialog to window insets, update a
 * cache-state flow or run a suspend block as a Flow. A method called on an adapter whose target
 * has another type fails with a ClassCastException.
 */
package app.push

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.core.view.WindowInsetsCompat
import androidx.credentials.CredentialManagerCallback
import androidx.emoji2.text.BackgroundThreadFactory
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback
import androidx.fragment.app.UnexpectedStateException
import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.internal.WebViewFeatureInternal
import app.delegate.MultiTaskDelegate
import androidx.arch.core.util.Function
import blockstore.BaseProxy
import blockstore.BlockstoreClient
import blockstore.BlockstoreParcels
import blockstore.BlockstoreService
import blockstore.RetrieveBytesCallback
import callbacks.StatusCallback
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.google.android.datatransport.runtime.time.WallTimeClock
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import com.google.android.gms.common.api.ApiMetadata
import com.google.android.gms.common.api.internal.RemoteClientCall
import com.google.android.gms.common.api.ApiOwner
import com.google.android.gms.internal.auth.IdentityStatusCallback
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.recaptcha.internal.EncryptedKeysetSource
import com.google.crypto.tink.Aead
import com.google.crypto.tink.CryptoFormat
import com.google.crypto.tink.proto.EncryptedKeyset
import com.google.crypto.tink.proto.KeyData.KeyMaterialType
import com.google.crypto.tink.proto.KeyStatusType
import com.google.crypto.tink.proto.Keyset
import com.google.crypto.tink.proto.Keyset.Key
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.common.util.concurrent.ListenableFuture
import config.UptimeClock
import flow.StateFlowImpl
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.impl.utils.futures.Futures
import identity.IdentityClient
import identity.IdentityParcels
import identity.IdentityRequest
import identity.IdentityService
import inject.InstanceHolder
import inject.Provider
import java.lang.reflect.InvocationHandler
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.Arrays
import java.util.Collections
import java.util.MissingFormatArgumentException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import keys.ByteKey
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import listeners.ApiListener
import loader.LoaderRunnable
import menu.CascadingPopup
import menu.MenuInfo
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import org.json.JSONArray
import org.json.JSONException
import peer.PeerFactory
import primitives.KeysetUtil
import primitive.KeyEntry
import primitive.KeyRegistry
import primitives.PrimitiveWrapper
import recycler.BoundsCallback
import remote.RemoteClient
import safeflow.NullMarker
import safeflow.SafeCollector
import sheet.EdgeCallback
import sheet.SheetDialog
import store.CacheState
import store.DataState
import store.FinalState
import store.ReadFailed
import store.Uninitialized
import tasks.SuccessListener
import viewcompat.HoverRunnable
import viewcompat.InsetsController30
import viewcompat.InsetsController35
import viewcompat.InsetsControllerLegacy
import web.PortHolder
import widget.PopupCallback
import widget.ViewCallback

/**
 * The many interfaces share the one target field, so only the methods whose cast matches the
 * constructor that built the instance do anything useful.
 */
class TaggedAdapter : WebMessageListenerBoundaryInterface, FutureCallback<Any?>, BoundsCallback,
    SuccessListener, EmojiCompat.MetadataRepoLoader, Provider, CredentialManagerCallback<Void?, androidx.credentials.exceptions.ClearCredentialException>, RemoteClientCall,
    OnApplyWindowInsetsListener, MenuItemHoverListener, ViewCallback, Flow<Any?>, AsyncFunction<Any?, Any?>,
    PopupCallback {
    /**
     * Picks the branch in accept, onSuccess and toString; every constructor sets it, either from
     * its argument or as a fixed value (2, 8, 20 or 28).
     */
    @JvmField
    val kind: Int
    /**
     * Every method reads its collaborator by casting this field, so its runtime type decides which
     * methods can be called.
     */
    @JvmField
    val target: Any

    /**
     * Only the listener is kept as the target; the kind is stored unchanged.
     */
    constructor(owner: ApiOwner, listener: ApiListener, kind: Int) {
        this.kind = kind
        this.target = listener
    }

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 21 starts a StateFlowImpl in the Uninitialized state, which updateState and
     * getCurrentState need; any other kind gets an empty LinkedHashMap whose third argument true
     * orders entries by access instead of insertion.
     */
    constructor(kind: Int) {
        this.kind = kind
        this.target = when (kind) {
            21 -> StateFlowImpl(Uninitialized.INSTANCE)
            else -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
        }
    }

    /**
     * Kind 28: the Bundle is copied, so later changes made by the caller to its own Bundle do not
     * show up in the getters; a null argument throws at once.
     */
    constructor(value: Bundle?) {
        this.kind = 28
        if (value == null) {
            throw NullPointerException("data")
        }
        this.target = Bundle(value)
    }

    /**
     * Kind 2 picks the insets controller by API level: 35 and up, then 30 to 34, then anything
     * older. On API 33 the 30 variant is used.
     */
    constructor(window: Window, view: View) {
        this.kind = 2
        val keyboardControl = SoftwareKeyboardControllerCompat(view)
        val sdkInt = Build.VERSION.SDK_INT
        this.target = if (sdkInt >= 35) {
            InsetsController35(window, keyboardControl)
        } else if (sdkInt >= 30) {
            InsetsController30(window, keyboardControl)
        } else {
            InsetsControllerLegacy(window, keyboardControl)
        }
    }

    /**
     * Kind 8 stores the application context taken from the given context, not the context itself.
     */
    constructor(context: Context) {
        this.kind = 8
        this.target = context.applicationContext
    }

    /**
     * Kind 20 stores the suspend block that collect later runs against a SafeCollector.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) {
        this.kind = 20
        this.target = block
    }

    /**
     * A child that exists at index has its animation cleared before removeViewAt; when getChildAt
     * returns null, the removal still goes ahead.
     */
    fun removeItemViewAt(index: Int) {
        val view = this.target as RecyclerView
        val childAt = view.getChildAt(index)
        if (childAt != null) {
            view.getChildViewHolder(childAt)
            val adapter = view.adapter
            childAt.clearAnimation()
        }
        view.removeViewAt(index)
    }

    /**
     * Lock-free update: read the raw state, unwrap the NULL marker, work out the replacement, and
     * retry if another thread changed the state before the compare-and-set.
     */
    fun updateState(newState: CacheState) {
        val flow = this.target as StateFlowImpl
        do {
            val raw = StateFlowImpl.STATE_UPDATER.get(flow)
            val cached = (if (raw === NullMarker.NULL) null else raw) as CacheState?
            val updated: CacheState? = if (cached is ReadFailed || cached == Uninitialized.INSTANCE) {
                newState
            } else if (cached is DataState) {
                if (newState.version > cached.version) newState else cached
            } else if (cached is FinalState) {
                cached
            } else {
                throw UnexpectedStateException(0)
            }
            // A null state is stored as the NULL marker
        } while (!flow.casState(raw, updated ?: NullMarker.NULL))
    }

    /**
     * One background thread at most: a core size of 0, a maximum of 1 and an unbounded queue mean
     * tasks run one at a time in order.
     */
    override fun load(callback: MetadataRepoLoaderCallback) {
        val threadFactory = BackgroundThreadFactory(
            "EmojiCompatInitializer"
        )
        val threadPoolExecutor = ThreadPoolExecutor(
            0,
            1,
            15L,
            TimeUnit.SECONDS,
            LinkedBlockingDeque<Runnable>(),
            threadFactory
        )
        // Lets the thread end after 15 idle seconds, so the pool holds no thread once loading is
        // over.
        threadPoolExecutor.allowCoreThreadTimeOut(true)
        // The runnable gets this adapter, the callback and the executor itself, so loading and its
        // result handling run on that background thread, not on the caller's.
        threadPoolExecutor.execute(LoaderRunnable(this, callback, threadPoolExecutor, 3))
    }

    /**
     * Sends one binder request chosen by kind. Each branch is given the task source that the
     * resulting callback will get, and accept itself never sets the task's result.
     */
    override fun accept(apiClient: Any?, taskSource: Any?) {
        val target = this.target
        when (kind) {
            13 -> {
                val client = apiClient as RemoteClient
                val source = taskSource as TaskCompletionSource<Void>
                val callback = StatusCallback(source)
                val service = client.getService() as BaseProxy
                val request = target as Parcelable
                // The parcel is built by hand: interface token, callback binder, the int 1 that
                // marks a non-null typed object, then the request's fields, in the order the
                // receiving side reads them.
                val data = Parcel.obtain()
                data.writeInterfaceToken(service.descriptor)
                data.writeStrongBinder(callback)
                data.writeInt(1)
                request.writeToParcel(data, 0)
                val reply = Parcel.obtain()
                try {
                    service.remote.transact(1, data, reply, 0)
                    // Rethrows here any exception the remote side wrote into the reply.
                    reply.readException()
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    data.recycle()
                    reply.recycle()
                }
            }

            22 -> {
                val source = taskSource as TaskCompletionSource<Void>
                val request = target as IdentityRequest
                val client = apiClient as IdentityClient
                // The callback gets both the task source and the request.
                val callback = IdentityStatusCallback(1, source, request)
                val service = client.getService() as IdentityService
                client.getContext()
                val metadata = ApiMetadata.getEmptyInstance()
                val value = request.value
                // Written after the callback binder: the request's string value, then an empty
                // ApiMetadata as a typed object, sent as transaction 2.
                val parcel = service.obtainParcel()
                val marker = IdentityParcels.initMarker
                parcel.writeStrongBinder(callback)
                parcel.writeString(value)
                IdentityParcels.writeTypedObject(parcel, metadata)
                service.transactVoid(2, parcel)
            }

            else -> {
                val client = apiClient as BlockstoreClient
                val source = taskSource as TaskCompletionSource<Void>
                // The callback is made from the task source; its binder goes into the parcel ahead
                // of the RetrieveBytesRequest, and the call is sent as transaction 12.
                val callback: IInterface = RetrieveBytesCallback(source, 0)
                val service = client.getService() as BlockstoreService
                val retrieveBytesRequest = target as RetrieveBytesRequest
                val data = service.obtainAndWriteInterfaceToken()
                val marker = BlockstoreParcels.initMarker
                data.writeStrongBinder(callback.asBinder())
                BlockstoreParcels.writeTypedObject(
                    data,
                    retrieveBytesRequest
                )
                service.transactAndReadExceptionReturnVoid(12, data)
            }
        }
    }

    /**
     * Runs the target function at once on the calling thread and wraps its result in an already
     * completed future; if the function throws, the exception leaves apply instead of becoming a
     * failed future.
     */
    override fun apply(obj: Any?): ListenableFuture<Any?> {
        return Futures.immediateFuture((target as Function<Any?, Any?>).apply(obj))
    }

    /**
     * True for "1" or any case of "true"; a missing key gives null, which parseBoolean treats as
     * false.
     */
    fun getBoolean(key: String): Boolean {
        val stringValue = getStringValue(key)
        return ("1" == stringValue || java.lang.Boolean.parseBoolean(stringValue))
    }

    /**
     * A plain read with no CAS, so it can be stale by the time the caller uses it; the NULL marker
     * comes back as null.
     */
    fun getCurrentState(): CacheState? {
        val target = this.target as StateFlowImpl
        val field = StateFlowImpl.STATE_UPDATER.get(target)
        return (if (field === NullMarker.NULL) null else field) as CacheState?
    }

    /**
     * The right edge of the content area: layout width minus right padding, e.g. 1080 - 16 = 1064.
     */
    override fun getParentEnd(): Int {
        val manager = this.target as RecyclerView.LayoutManager
        return manager.width - manager.getPaddingRight()
    }

    /**
     * A missing or empty value gives null without a log; a value that will not parse, such as
     * "1.5" or "abc", logs a warning and also gives null, while "12" gives 12.
     */
    fun getInteger(key: String): Int? {
        val stringValue = getStringValue(key)
        if (!TextUtils.isEmpty(stringValue)) {
            try {
                return stringValue!!.toInt()
            } catch (e: NumberFormatException) {
                Log.w(TAG, "Couldn't parse value of " + stripGcmPrefix(key) + "(" + stringValue + ") into an int")
            }
        }
        return null
    }

    /**
     * The child's outer left edge: its left minus the left decoration and left margin. With left
     * 40, decoration 8 and margin 4 this gives 28.
     */
    override fun getChildStart(child: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = child.layoutParams as RecyclerView.LayoutParams
        return child.left - (this.target as RecyclerView.LayoutManager).getLeftDecorationWidth(child) - layoutParams.leftMargin
    }

    /**
     * Empty or missing gives null quietly; malformed JSON logs the key without its prefix and
     * gives null, so callers fall back to their defaults.
     */
    fun getJsonArray(key: String): JSONArray? {
        val stringValue = getStringValue(key)
        if (!TextUtils.isEmpty(stringValue)) {
            try {
                return JSONArray(stringValue)
            } catch (e: JSONException) {
                Log.w(TAG, "Malformed JSON for key " + stripGcmPrefix(key) + ": " + stringValue + ", falling back to default")
                return null
            }
        }
        return null
    }

    /**
     * Each call builds a new MultiTaskDelegate from the Context held in the target InstanceHolder,
     * plus new clock instances; nothing is cached between calls.
     */
    override fun get(): Any {
        val context = (this.target as InstanceHolder).instance as Context
        val clock = WallTimeClock()
        val uptimeClock = UptimeClock(10)
        return MultiTaskDelegate(context, clock, uptimeClock, 9)
    }

    /**
     * The features this listener tells the WebView boundary it can handle; onPostMessage asks the
     * WebView separately whether array buffers are available.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    /**
     * The block runs against a SafeCollector tied to the caller's coroutine context;
     * releaseIntercepted runs in finally, so it happens on normal end, on an exception or on
     * cancellation.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (this.target as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Passes straight through to the target layout manager, giving null when no child is at index.
     */
    override fun getChildAt(index: Int): View? {
        return (this.target as RecyclerView.LayoutManager).getChildAt(index)
    }

    /**
     * The left edge of the content area is just the left padding, the counterpart of getParentEnd.
     */
    override fun getParentStart(): Int {
        return (target as RecyclerView.LayoutManager).getPaddingLeft()
    }

    /**
     * Mirrors getChildStart on the right: right + right decoration + right margin, e.g. 200 + 8 +
     * 4 = 212.
     */
    override fun getChildEnd(child: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = child.layoutParams as RecyclerView.LayoutParams
        return child.right + (this.target as RecyclerView.LayoutManager).getRightDecorationWidth(child) + layoutParams.rightMargin
    }

    /**
     * Clears every pending hover callback, then finds the hovered menu among the menus on screen.
     * A menu that is not shown ends the method.
     */
    override fun onItemHoverEnter(key: MenuBuilder, value: MenuItem) {
        val popup = this.target as CascadingPopup
        val handler = popup.hoverHandler
        handler.removeCallbacksAndMessages(null)
        val showingMenus = popup.showingMenus
        val size = showingMenus.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (key === (showingMenus[index] as MenuInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // The menu after the hovered one, if any, goes to the runnable. With three menus shown and
        // the hover on index 1, index 2 is passed; a hover on the last menu passes null.
        index++
        val nextInfo = if (index < showingMenus.size) showingMenus[index] as MenuInfo else null
        // The callback is posted with the menu as its token, 200 ms ahead, so onItemHoverExit can
        // cancel just this menu's callback before it runs.
        handler.postAtTime(HoverRunnable(this, nextInfo, value, key), key, SystemClock.uptimeMillis() + 200L)
    }

    /**
     * Needs a JSON array of exactly three entries: a color string, then two ints. ["#00FF00", 500,
     * 1000] gives the parsed color followed by 500 and 1000.
     */
    fun getLightSettings(): IntArray? {
        val settings = getJsonArray("gcm.n.light_settings")
        if (settings == null) {
            return null
        }
        val lightSettings = IntArray(3)
        try {
            if (settings.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            // parseColor throws IllegalArgumentException for unknown color strings, and the second
            // catch turns that into a logged null just like the explicit color check below.
            val parsedColor = Color.parseColor(settings.optString(0))
            if (parsedColor == -16777216) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            lightSettings[0] = parsedColor
            // optInt yields 0 for entries that are not numbers, so such values pass as zero
            // instead of failing.
            lightSettings[1] = settings.optInt(1)
            lightSettings[2] = settings.optInt(2)
            return lightSettings
        } catch (e: JSONException) {
            Log.w(TAG, "LightSettings is invalid: $settings. Skipping setting LightSettings")
            return null
        } catch (e2: IllegalArgumentException) {
            Log.w(TAG, "LightSettings is invalid: " + settings + ". " + e2.message + ". Skipping setting LightSettings")
            return null
        }
    }

    /**
     * Removes only the callbacks posted with this menu as token, leaving those of other menus
     * pending.
     */
    override fun onItemHoverExit(key: MenuBuilder, value: MenuItem) {
        (this.target as CascadingPopup).hoverHandler.removeCallbacksAndMessages(key)
    }

    override fun onFailure(e: Throwable) {
    }

    /**
     * Even when clearing the credential fails, the plugin call is resolved with isLoggedIn false,
     * so the JavaScript caller sees a logged-out result either way; onResult resolves it the same
     * way.
     */
    override fun onError(obj: androidx.credentials.exceptions.ClearCredentialException) {
        Log.e(
            "GoogleProvider",
            "Saved access token isn't valid, but logout failed",
            obj as Exception
        )
        (this.target as PluginCall).resolve(JSObject().put("isLoggedIn", false))
    }


    /**
     * Turns the boundary message into a WebMessageCompat and a reply proxy, then hands both to the
     * target WebMessageListener.
     */
    override fun onPostMessage(
        view: WebView,
        message: InvocationHandler,
        uri: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        val wrapper =
            BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                WebMessageBoundaryInterface::class.java,
                message
            ) as WebMessageBoundaryInterface
        // Each raw port is cast to the port boundary interface and wrapped in its own PortHolder,
        // in the same order as the incoming array.
        val ports = wrapper.getPorts()!!
        val portAdapters = arrayOfNulls<PortHolder>(ports.size)
        for (i in ports.indices) {
            val adapter = PortHolder(24, false)
            adapter.boundary =
                (BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                    WebMessagePortBoundaryInterface::class.java,
                    ports[i]
                ) as WebMessagePortBoundaryInterface)
            portAdapters[i] = adapter
        }

        // When the WebView supports array buffers, the payload type picks the form: 0 for a
        // string, 1 for an array buffer. Any other type leaves the message null, and the listener
        // is then not called.
        val messageCompat = if (WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER.isSupportedByWebView()) {
            val payload = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                WebMessagePayloadBoundaryInterface::class.java,
                wrapper.getMessagePayload()
            ) as WebMessagePayloadBoundaryInterface
            var messageCompat: WebMessageCompat? = null
            val type = payload.getType()
            if (type == 0) {
                messageCompat = WebMessageCompat(payload.getAsString(), portAdapters)
            } else if (type == 1) {
                messageCompat = WebMessageCompat(payload.getAsArrayBuffer(), portAdapters)
            }
            messageCompat
        } else {
            // Without array-buffer support, only string data is read.
            WebMessageCompat(wrapper.getData(), portAdapters)
        }
        messageCompat?.let {
            val replyProxyBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                JsReplyProxyBoundaryInterface::class.java,
                replyProxy
            ) as JsReplyProxyBoundaryInterface
            // getOrCreatePeer hands back a peer already made for this boundary object or builds
            // one with the factory, and that peer is what the listener gets as its reply proxy.
            val supplibReplyProxy = replyProxyBoundaryInterface.getOrCreatePeer(
                PeerFactory(replyProxyBoundaryInterface, 1)
            ) as JavaScriptReplyProxy
            (this.target as WebViewCompat.WebMessageListener).onPostMessage(
                view,
                it,
                uri,
                isMainFrame,
                supplibReplyProxy
            )
        }
    }

    override fun onResult(result : Void?) {
        (this.target as PluginCall).resolve(JSObject().put("isLoggedIn", false))
    }

    /**
     * Kind 1 runs the pending work. Any other kind expects target to be another TaggedAdapter
     * whose target is a TaskCompletionSource.
     */
    override fun onSuccess(result : Any?) {
        when (this.kind) {
            1 -> (this.target as Runnable).run()
            else -> ((this.target as TaggedAdapter).target as TaskCompletionSource<Void>).setResult(null)
        }
    }

    /**
     * Reads "<key>_loc_args" as a JSON array and turns each element into a string with optString,
     * so "gcm.n.body" reads "gcm.n.body_loc_args", and [3, "x"] gives "3" and "x".
     */
    fun getLocalizedArgs(key: String): Array<out Any?>? {
        val args = getJsonArray(key + "_loc_args")
        if (args == null) {
            return null
        }
        val length = args.length()
        val values = arrayOfNulls<String>(length)
        for (i in 0 until length) {
            values[i] = args.optString(i)
        }
        return values
    }

    /**
     * Goes through getStringValue, so a "gcm.n." key also falls back to its "gcm.notification."
     * form.
     */
    fun getLocalizedKey(key: String): String? {
        return getStringValue(key + "_loc_key")
    }

    /**
     * Same parse rules as getInteger, but read as a long; the log names the key without its
     * "gcm.n." prefix.
     */
    fun getEventTime(): Long? {
        val stringValue = getStringValue("gcm.n.event_time")
        if (!TextUtils.isEmpty(stringValue)) {
            try {
                return stringValue!!.toLong()
            } catch (e: NumberFormatException) {
                Log.w(TAG, "Couldn't parse value of " + stripGcmPrefix("gcm.n.event_time") + "(" + stringValue + ") into a long")
            }
        }
        return null
    }

    /**
     * A literal value for key always wins. Otherwise the "_loc_key" value is looked up as a string
     * resource in package str, and identifier 0 means that resource does not exist.
     */
    fun getLocalizedString(resources: Resources, str: String, key: String): String? {
        val stringValue = getStringValue(key)
        if (!TextUtils.isEmpty(stringValue)) {
            return stringValue
        }
        val localizedKey = getLocalizedKey(key)
        if (TextUtils.isEmpty(localizedKey)) {
            return null
        }
        val identifier = resources.getIdentifier(localizedKey, "string", str)
        if (identifier == 0) {
            Log.w(TAG, stripGcmPrefix(key + "_loc_key") + " resource not found: " + key + " Default value will be used.")
            return null
        }
        // Without "_loc_args" the resource text is returned as it is; with them it is formatted,
        // and a template that needs more arguments than given logs and gives null.
        val localizedArgs = getLocalizedArgs(key)
        if (localizedArgs == null) {
            return resources.getString(identifier)
        }
        return try {
            resources.getString(identifier, *localizedArgs)
        } catch (e: MissingFormatArgumentException) {
            Log.w(TAG, "Missing format argument for " + stripGcmPrefix(key) + ": " + Arrays.toString(localizedArgs) + " Default value will be used.", e)
            null
        }
    }

    /**
     * The wrapper registered for cls supplies the input primitive class; a class with no wrapper
     * fails before the keyset is read.
     */
    fun getPrimitive(cls: Class<*>): Any? {
        val wrapper = KeyRegistry.primitiveWrappers.get(cls) as PrimitiveWrapper?
        val inputClass: Class<*>? = wrapper?.getInputPrimitiveClass()
        if (inputClass == null) {
            throw GeneralSecurityException("No wrapper found for " + cls.name)
        }
        val keyset = this.target as Keyset
        val marker = KeysetUtil.initMarker
        val primaryKeyId = keyset.getPrimaryKeyId()
        var enabledCount = 0
        var hasPrimary = false
        var allPublic = true
        // Validate the enabled keys before building the primitive set
        for (item in keyset.getKeyList()) {
            val key = item as Key
            if (key.getStatus() != KeyStatusType.ENABLED) {
                continue
            }
            if (!key.hasKeyData()) {
                throw GeneralSecurityException(String.format("key %d has no key data", Integer.valueOf(key.getKeyId())))
            }
            if (key.getOutputPrefixType() == OutputPrefixType.UNKNOWN_PREFIX) {
                throw GeneralSecurityException(String.format("key %d has unknown prefix", Integer.valueOf(key.getKeyId())))
            }
            if (key.getStatus() == KeyStatusType.UNKNOWN_STATUS) {
                throw GeneralSecurityException(String.format("key %d has unknown status", Integer.valueOf(key.getKeyId())))
            }
            if (key.getKeyId() == primaryKeyId) {
                if (hasPrimary) {
                    throw GeneralSecurityException("keyset contains multiple primary keys")
                }
                hasPrimary = true
            }
            if (key.getKeyData().getKeyMaterialType() != KeyMaterialType.ASYMMETRIC_PUBLIC) {
                allPublic = false
            }
            enabledCount++
        }
        // At least one enabled key is needed. A keyset without an enabled primary is accepted only
        // if every enabled key holds public asymmetric material.
        if (enabledCount == 0) {
            throw GeneralSecurityException("keyset must contain at least one ENABLED key")
        }
        if (!hasPrimary && !allPublic) {
            throw GeneralSecurityException("keyset doesn't contain a valid primary key")
        }
        // The new set's first component holds the prefix-to-entries map, its second the primary
        // entry and its third the primitive class that the final wrapper checks.
        val primitiveSet = MultiTaskDelegate(inputClass)
        val setClass = primitiveSet.third as Class<*>
        for (item in keyset.getKeyList()) {
            val key = item as Key
            if (key.getStatus() == KeyStatusType.ENABLED) {
                val primitive = KeyRegistry.getPrimitive(key.getKeyData().getTypeUrl(), key.getKeyData().getValue(), inputClass)
                val entries = primitiveSet.first as ConcurrentHashMap<Any, Any>
                if (key.getStatus() != KeyStatusType.ENABLED) {
                    throw GeneralSecurityException("only ENABLED key is allowed")
                }
                // The lookup prefix comes from the output prefix ordinal: ordinal 1 is a 0x01 byte
                // plus the big-endian key id, ordinals 2 and 4 are a 0x00 byte plus the id, and
                // ordinal 3 is the raw prefix. Key id 258 under ordinal 2 gives 00 00 00 01 02.
                val identifier: ByteArray = when (key.getOutputPrefixType().ordinal) {
                    1 -> ByteBuffer.allocate(5).put(1.toByte()).putInt(key.getKeyId()).array()
                    2 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(key.getKeyId()).array()
                    3 -> CryptoFormat.RAW_PREFIX
                    4 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(key.getKeyId()).array()
                    else -> throw GeneralSecurityException("unknown output prefix type")
                }
                val entry = KeyEntry(primitive, identifier, key.getStatus(), key.getOutputPrefixType())
                val list = ArrayList<Any?>()
                list.add(entry)
                val prefix = ByteKey(entry.getIdentifier())
                // Keys that share a prefix build up in keyset order: a prefix seen before gets a
                // new unmodifiable list holding the old entries plus this one.
                val previous = entries.put(prefix, Collections.unmodifiableList(list)) as List<*>?
                if (previous != null) {
                    val merged = ArrayList<Any?>()
                    merged.addAll(previous)
                    merged.add(entry)
                    entries.put(prefix, Collections.unmodifiableList(merged))
                }
                // The entry whose key id matches the primary id becomes the set's primary, once
                // its prefix list is known to be in the map.
                if (key.getKeyId() == keyset.getPrimaryKeyId()) {
                    if (entry.status != KeyStatusType.ENABLED) {
                        throw IllegalArgumentException("the primary entry has to be ENABLED")
                    }
                    if (primitiveSet.getEntries(entry.getIdentifier()).isEmpty()) {
                        throw IllegalArgumentException("the primary entry cannot be set to an entry which is not held by this primitive set")
                    }
                    primitiveSet.second = entry
                }
            }
        }
        // The wrapper is looked up for cls again, and its input class must equal the set's class
        // before it wraps the finished set.
        val setWrapper = KeyRegistry.primitiveWrappers.get(cls) as PrimitiveWrapper?
        if (setWrapper == null) {
            throw GeneralSecurityException("No wrapper found for " + setClass.name)
        }
        if (setWrapper.getInputPrimitiveClass() != setClass) {
            throw GeneralSecurityException("Wrong input primitive class, expected " + setWrapper.getInputPrimitiveClass() + ", got " + setClass)
        }
        return setWrapper.wrap(primitiveSet)
    }

    override fun toString(): String {
        return when (this.kind) {
            // Kind 15 prints the keyset info from KeysetUtil, not the keyset itself; any other
            // kind falls back to the default identity string.
            15 -> KeysetUtil.getKeysetInfo(this.target as Keyset).toString()
            else -> super.toString()
        }
    }

    /**
     * Swaps out the previous EdgeCallback for one built from these insets, so only one is ever
     * registered on the sheet's behavior; the insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val dialog = this.target as SheetDialog
        val edgeCallback = dialog.edgeCallback
        if (edgeCallback != null) {
            dialog.behavior.removeBottomSheetCallback(edgeCallback)
        }
        val newCallback = EdgeCallback(dialog.container, insets)
        dialog.edgeCallback = newCallback
        newCallback.setWindow(dialog.window)
        val bottomSheetBehavior = dialog.behavior
        val currentCallback = dialog.edgeCallback
        val callbacks = bottomSheetBehavior
        if (currentCallback != null) {
            callbacks.addBottomSheetCallback(currentCallback)
        }
        return insets
    }

    /**
     * An exact key match wins. Only when it is missing and the key starts with "gcm.n." is the
     * "gcm.notification." form tried, so if "gcm.n.title" is absent but "gcm.notification.title"
     * is present, that value is returned. If both are missing, the original key is read and the
     * result is null.
     */
    fun getStringValue(key: String): String? {
        var lookupKey = key
        val bundle: BaseBundle = this.target as Bundle

        // Fall back to the long "gcm.notification." form of a "gcm.n." key
        if (!bundle.containsKey(lookupKey) && lookupKey.startsWith("gcm.n.")) {
            val str = if (!lookupKey.startsWith("gcm.n.")) {
                lookupKey
            } else {
                lookupKey.replace("gcm.n.", "gcm.notification.")
            }

            if (bundle.containsKey(str)) {
                lookupKey = str
            }
        }

        return bundle.getString(lookupKey)
    }

    /**
     * Needs at least two entries; [0, 300, 200] gives the three longs, while a single entry logs
     * and gives null.
     */
    fun getVibrateTimings(): LongArray? {
        val timings = getJsonArray("gcm.n.vibrate_timings")
        if (timings == null) {
            return null
        }
        try {
            if (timings.length() <= 1) {
                throw JSONException("vibrateTimings have invalid length")
            }
            val length = timings.length()
            val values = LongArray(length)
            for (i in 0 until length) {
                // optLong yields 0 for entries that are not numbers, so such entries become
                // zero-length timings rather than errors.
                values[i] = timings.optLong(i)
            }
            return values
        } catch (e: JSONException) {
            Log.w(TAG, "User defined vibrateTimings is invalid: $timings. Skipping setting vibrateTimings.")
            return null
        } catch (e2: NumberFormatException) {
            Log.w(TAG, "User defined vibrateTimings is invalid: $timings. Skipping setting vibrateTimings.")
            return null
        }
    }

    /**
     * Keeps only "from" and keys starting with "google.c.a.". The loop walks the original key set
     * while removing from the copy, so the set being iterated never changes.
     */
    fun filterBundle(): Bundle {
        val bundle = this.target as Bundle
        val filtered = Bundle(bundle)
        for (key in bundle.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                filtered.remove(key)
            }
        }

        return filtered
    }

    companion object {
        /**
         * The log tag for every warning written by the notification getters.
         */
        private const val TAG = "NotificationParams"

        @JvmField
        var sharedInstance: TaggedAdapter? = null

        @JvmStatic
        fun stripGcmPrefix(key: String): String {
            return if (key.startsWith("gcm.n.")) key.substring(6) else key
        }

        @JvmStatic
        fun isNotification(bundle: Bundle): Boolean {
            return "1" == bundle.getString("gcm.n.e") ||
                "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        @JvmStatic
        fun fromEncryptedKeyset(reader: EncryptedKeysetSource, masterKey: Aead): TaggedAdapter {
            val encrypted = EncryptedKeyset.parseFrom(reader.encryptedKeyset(), ExtensionRegistryLite.getEmptyRegistry())
            if (encrypted.getEncryptedKeyset().size() == 0) {
                throw GeneralSecurityException("empty keyset")
            }
            val keyset: Keyset = try {
                // The keyset is decrypted with empty associated data. A decryption failure from
                // the Aead propagates, and a parse failure of the plaintext becomes
                // GeneralSecurityException.
                val parsed = Keyset.parseFrom(
                    masterKey.decrypt(encrypted.getEncryptedKeyset().toByteArray(), ByteArray(0)),
                    ExtensionRegistryLite.getEmptyRegistry()
                )
                if (parsed.getKeyCount() <= 0) {
                    throw GeneralSecurityException("empty keyset")
                }
                parsed
            } catch (e: InvalidProtocolBufferException) {
                throw GeneralSecurityException("invalid keyset, corrupted key material")
            }
            // Kind 15 lets toString print the keyset info; getPrimitive reads the same keyset.
            return TaggedAdapter(keyset, 15)
        }
    }
}
