package app.push

import aead.Aead
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.IInterface
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import androidx.credentials.CredentialManagerCallback
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback
import androidx.emoji2.text.a_2
import androidx.emoji2.text.i
import androidx.fragment.app.h0_2
import androidx.recyclerview.widget.RecyclerView
import arch.Mapper
import blockstore.BaseProxy
import blockstore.BlockstoreClient
import blockstore.BlockstoreParcels
import blockstore.BlockstoreService
import blockstore.RetrieveBytesCallback
import boundary.BoundaryInterfaceReflectionUtil
import callbacks.StatusCallback
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import com.google.android.gms.common.api.internal.RemoteClientCall
import com.google.android.gms.common.api.o_2
import com.google.android.gms.internal.auth.u3_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.recaptcha.internal.ig
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import concurrent.ListenableFuture
import config.UptimeClock
import flow.Flow
import flow.FlowCollector
import flow.StateFlowImpl
import futures.AsyncFunction
import futures.FutureCallback
import futures.Futures
import identity.IdentityApi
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
import kotlin.coroutines.coroutineContext
import keyboard.KeyboardControl
import keyset.EncryptedKeyset
import keyset.Key
import keyset.KeyMaterialType
import keyset.KeyStatusType
import keyset.Keyset
import keyset.OutputPrefixType
import listeners.ApiListener
import loader.LoaderRunnable
import menu.CascadingPopup
import menu.MenuInfo
import menu.MenuItemModel
import menu.MenuModel
import message.MessageListener
import message.WebMessage
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import peer.PeerFactory
import primitives.CryptoFormat
import primitives.KeysetUtil
import primitives.PrefixKey
import primitives.PrimitiveEntry
import primitives.PrimitiveWrapper
import primitives.Registry
import recycler.BoundsCallback
import recycler.LayoutManagerBase
import recycler.RecyclerLayoutParams
import remote.RemoteClient
import request.ParcelableRequest
import safeflow.NullMarker
import safeflow.SafeCollector
import shared.PrimitiveSet
import sheet.EdgeCallback
import sheet.SheetDialog
import store.CacheState
import store.DataState
import store.FinalState
import store.ReadFailed
import store.Uninitialized
import support.ByteOption
import tasks.SuccessListener
import viewcompat.HoverRunnable
import viewcompat.InsetsCompat
import viewcompat.InsetsController30
import viewcompat.InsetsController35
import viewcompat.InsetsControllerLegacy
import viewcompat.InsetsListener
import web.PortHolder
import widget.MenuHoverListener
import widget.PopupCallback
import widget.ViewCallback
import work.PendingWork

/**
 * Each instance plays one role, chosen by kind, and casts target to that role's type. Calling a
 * method meant for another kind fails with ClassCastException.
 */
class TaggedAdapter : WebMessageListenerBoundaryInterface, FutureCallback, BoundsCallback,
    SuccessListener, i, Provider, CredentialManagerCallback<Void?, androidx.credentials.exceptions.ClearCredentialException>, RemoteClientCall,
    InsetsListener, MenuHoverListener, ViewCallback, Flow, AsyncFunction,
    PopupCallback {
    @JvmField
    val kind: Int
    @JvmField
    val target: Any

    constructor(owner: o_2, listener: ApiListener, kind: Int) {
        this.kind = kind
        this.target = listener
    }

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 21 holds a state flow that starts Uninitialized. Every other kind gets a
        // LinkedHashMap in access order, which iterates from least to most recently accessed.
        this.target = when (kind) {
            21 -> StateFlowImpl(Uninitialized.INSTANCE)
            else -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
        }
    }

    constructor(value: Bundle?) {
        this.kind = 28
        if (value == null) {
            throw NullPointerException("data")
        }
        // Copies the bundle, so later changes to the caller's bundle do not reach this instance.
        this.target = Bundle(value)
    }

    constructor(window: Window, view: View) {
        this.kind = 2
        val keyboardControl = KeyboardControl(view)
        val sdkInt = Build.VERSION.SDK_INT
        // The controller depends on the SDK level: 35 and up, 30 to 34, and below 30.
        this.target = if (sdkInt >= 35) {
            InsetsController35(window, keyboardControl)
        } else if (sdkInt >= 30) {
            InsetsController30(window, keyboardControl)
        } else {
            InsetsControllerLegacy(window, keyboardControl)
        }
    }

    constructor(context: Context) {
        this.kind = 8
        // Keeps the application context rather than the passed one, so a shorter-lived context is
        // not retained.
        this.target = context.applicationContext
    }

    constructor(block: suspend FlowCollector.() -> Unit) {
        this.kind = 20
        this.target = block
    }

    fun removeItemViewAt(index: Int) {
        val view = this.target as RecyclerView
        val childAt = view.getChildAt(index)
        if (childAt != null) {
            view.getChildViewHolder(childAt)
            val adapter = view.adapter
            // Clears the child's animation before removal. A null child still goes through
            // removeViewAt.
            childAt.clearAnimation()
        }
        view.removeViewAt(index)
    }

    /**
     * Compare-and-set loop: it rereads and retries whenever another thread changed the state
     * between the read and the swap. ReadFailed and Uninitialized are always replaced. A DataState
     * is replaced only by a strictly higher version, so cached version 3 stays for a new version 3
     * and is replaced by version 4. A FinalState is never replaced, and any other state throws.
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
                throw h0_2(0)
            }
            // A null state is stored as the NULL marker
        } while (!flow.casState(raw, updated ?: NullMarker.NULL))
    }

    override fun a(callback: MetadataRepoLoaderCallback) {
        val threadFactory = a_2(
            "EmojiCompatInitializer"
        )
        // With zero core threads, one maximum thread and an unbounded queue, tasks run one at a
        // time on a single thread. That thread ends after 15 seconds idle.
        val threadPoolExecutor = ThreadPoolExecutor(
            0,
            1,
            15L,
            TimeUnit.SECONDS,
            LinkedBlockingDeque<Runnable>(),
            threadFactory
        )
        threadPoolExecutor.allowCoreThreadTimeOut(true)
        threadPoolExecutor.execute(LoaderRunnable(this, callback, threadPoolExecutor, 3))
    }

    override fun accept(a: Any?, obj2: Any?) {
        val i2 = this.kind
        val target = this.target
        when (i2) {
            13 -> {
                val client = a as RemoteClient
                val source = obj2 as TaskCompletionSource<Void>
                val callback = StatusCallback(source)
                val service = client.getService() as BaseProxy
                val request = target as ParcelableRequest
                // Parcel layout for code 1: interface token, callback binder, then int 1 marking a
                // present request, then the request itself. The order must match what the service
                // reads.
                val obtain = Parcel.obtain()
                obtain.writeInterfaceToken(service.descriptor)
                obtain.writeStrongBinder(callback)
                obtain.writeInt(1)
                request.writeToParcel(obtain, 0)
                val obtain2 = Parcel.obtain()
                try {
                    // readException rethrows an exception sent back by the service. Both parcels
                    // are recycled in the finally block, even when the transaction throws.
                    service.remote.transact(1, obtain, obtain2, 0)
                    obtain2.readException()
                } finally {
                    obtain.recycle()
                    obtain2.recycle()
                }
            }

            22 -> {
                val source = obj2 as TaskCompletionSource<Void>
                val request = target as IdentityRequest
                val client = a as IdentityClient
                val callback = u3_2(1, source, request)
                val service = client.getService() as IdentityService
                client.getContext()
                val metadata = IdentityApi.metadata()
                val str = request.value
                val parcel = service.obtainParcel()
                val marker = IdentityParcels.initMarker
                // Write order for code 2 is callback, string value, then metadata; the service
                // reads in this order.
                parcel.writeStrongBinder(callback)
                parcel.writeString(str)
                IdentityParcels.writeTypedObject(parcel, metadata)
                service.transactVoid(2, parcel)
            }

            else -> {
                val client = a as BlockstoreClient
                val source = obj2 as TaskCompletionSource<Void>
                val callback: IInterface = RetrieveBytesCallback(source, 0)
                val service = client.getService() as BlockstoreService
                val retrieveBytesRequest = target as RetrieveBytesRequest
                val obtainAndWriteInterfaceToken = service.obtainAndWriteInterfaceToken()
                val marker = BlockstoreParcels.initMarker
                // Code 12 carries the callback binder and then the request as a typed object.
                obtainAndWriteInterfaceToken.writeStrongBinder(callback.asBinder())
                BlockstoreParcels.writeTypedObject(
                    obtainAndWriteInterfaceToken,
                    retrieveBytesRequest
                )
                service.transactAndReadExceptionReturnVoid(12, obtainAndWriteInterfaceToken)
            }
        }
    }

    override fun apply(obj: Any?): ListenableFuture {
        return Futures.immediateFuture((target as Mapper).apply(obj))
    }

    fun getBoolean(key: String): Boolean {
        val stringValue = getStringValue(key)
        // "1" or "true" in any case counts as true; a missing value is false.
        return ("1" == stringValue || java.lang.Boolean.parseBoolean(stringValue))
    }

    fun getCurrentState(): CacheState? {
        val target = this.target as StateFlowImpl
        val field = StateFlowImpl.STATE_UPDATER.get(target)
        return (if (field === NullMarker.NULL) null else field) as CacheState?
    }

    override fun getParentEnd(): Int {
        val manager = this.target as LayoutManagerBase
        // The usable end is the current width minus right padding. For example, width 500 and
        // padding 16 give 484.
        return manager.width - manager.getPaddingRight()
    }

    /**
     * A missing or empty value gives null, and so does an unparseable one, after a warning. For
     * example, "12" gives 12 and "1.5" gives null.
     */
    fun getInteger(key: String): Int? {
        val stringValue = getStringValue(key)
        if (!TextUtils.isEmpty(stringValue)) {
            try {
                return stringValue!!.toInt()
            } catch (e: NumberFormatException) {
                Log.w(`TaggedAdapter`.`Companion`.TAG, "Couldn't parse value of " + stripGcmPrefix(key) + "(" + stringValue + ") into an int")
            }
        }
        return null
    }

    override fun getChildStart(child: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = child.layoutParams as RecyclerLayoutParams
        // Includes the decoration inset and the margin. For example, left 100, inset 8 and margin
        // 4 give 88.
        return child.left - (this.target as LayoutManagerBase).getLeftDecorationWidth(child) - layoutParams.leftMargin
    }

    fun getJsonArray(key: String): JSONArray? {
        val stringValue = getStringValue(key)
        if (!TextUtils.isEmpty(stringValue)) {
            try {
                return JSONArray(stringValue)
            } catch (e: JSONException) {
                Log.w(`TaggedAdapter`.`Companion`.TAG, "Malformed JSON for key " + stripGcmPrefix(key) + ": " + stringValue + ", falling back to default")
                return null as JSONArray?
            }
        }
        return null as JSONArray?
    }

    override fun get(): Any {
        val context = (this.target as InstanceHolder).instance as Context
        val byteOption = ByteOption(0.toByte(), 10)
        val uptimeClock = UptimeClock(10)
        return PrimitiveSet(context, byteOption, uptimeClock, 9)
    }

    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    override suspend fun collect(collector: FlowCollector) {
        // releaseIntercepted runs in finally, so it also runs when the block throws or is
        // cancelled.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (this.target as suspend FlowCollector.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    override fun getChildAt(index: Int): View? {
        return (this.target as LayoutManagerBase).getChildAt(index)
    }

    override fun getParentStart(): Int {
        return (target as LayoutManagerBase).getPaddingLeft()
    }

    override fun getChildEnd(child: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = child.layoutParams as RecyclerLayoutParams
        return child.right + (this.target as LayoutManagerBase).getRightDecorationWidth(child) + layoutParams.rightMargin
    }

    /**
     * Clears every pending hover callback, then finds the hovered menu among the showing menus. A
     * menu that is not showing does nothing. The next menu is null when the hovered one is last.
     */
    override fun onItemHoverEnter(key: MenuModel, value: MenuItemModel) {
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
        index++
        val nextInfo = if (index < showingMenus.size) showingMenus[index] as MenuInfo else null
        // The callback is posted with the menu as token, 200 ms later, so that onItemHoverExit can
        // cancel exactly this menu's callbacks.
        handler.postAtTime(HoverRunnable(this, nextInfo, value, key), key, SystemClock.uptimeMillis() + 200L)
    }

    /**
     * Requires exactly three entries: a colour string and two ints. Color.parseColor throws
     * IllegalArgumentException for an unparseable colour, which is caught below, and a colour
     * equal to this value is rejected. optInt gives 0 for a non-numeric entry.
     */
    fun getLightSettings(): IntArray? {
        val jSONArray = getJsonArray("gcm.n.light_settings")
        if (jSONArray == null) {
            return null
        }
        val iArr = IntArray(3)
        try {
            if (jSONArray.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            val parsedColor = Color.parseColor(jSONArray.optString(0))
            if (parsedColor == -16777216) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            iArr[0] = parsedColor
            iArr[1] = jSONArray.optInt(1)
            iArr[2] = jSONArray.optInt(2)
            return iArr
        } catch (e: JSONException) {
            Log.w(`TaggedAdapter`.`Companion`.TAG, "LightSettings is invalid: $jSONArray. Skipping setting LightSettings")
            return null
        } catch (e2: IllegalArgumentException) {
            Log.w(`TaggedAdapter`.`Companion`.TAG, "LightSettings is invalid: " + jSONArray + ". " + e2.message + ". Skipping setting LightSettings")
            return null
        }
    }

    override fun onItemHoverExit(key: MenuModel, value: MenuItem) {
        (this.target as CascadingPopup).hoverHandler.removeCallbacksAndMessages(key)
    }

    override fun onFailure(e: Throwable) {
    }

    /**
     * Even though logout failed, the call is still resolved, and it reports the user as logged
     * out.
     */
    override fun onError(obj: androidx.credentials.exceptions.ClearCredentialException) {
        Log.e(
            "GoogleProvider",
            "Saved access token isn't valid, but logout failed",
            obj as Exception
        )
        (this.target as PluginCall).resolve(JSObject().put("isLoggedIn", false))
    }


    override fun onPostMessage(
        view: WebView,
        message: InvocationHandler,
        uri: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        val wrapper =
            BoundaryInterfaceReflectionUtil.castToSuppLib(
                WebMessageBoundaryInterface::class.java,
                message
            ) as WebMessageBoundaryInterface
        val ports = wrapper.getPorts()!!
        val portAdapters = arrayOfNulls<PortHolder>(ports.size)
        for (i2 in ports.indices) {
            val adapter = PortHolder(24, false)
            adapter.boundary =
                (BoundaryInterfaceReflectionUtil.castToSuppLib(
                    WebMessagePortBoundaryInterface::class.java,
                    ports[i2]
                ) as WebMessagePortBoundaryInterface)
            portAdapters[i2] = adapter
        }

        // Payload type 0 is a string and type 1 is an array buffer. Any other type leaves the
        // message null, and the listener is not called.
        val messageCompat = if (WebFeatures.WEB_MESSAGE_ARRAY_BUFFER.isSupportedByWebView()) {
            val payload = BoundaryInterfaceReflectionUtil.castToSuppLib(
                WebMessagePayloadBoundaryInterface::class.java,
                wrapper.getMessagePayload()
            ) as WebMessagePayloadBoundaryInterface
            var messageCompat: WebMessage? = null
            val type = payload.getType()
            if (type == 0) {
                messageCompat = WebMessage(payload.getAsString(), portAdapters)
            } else if (type == 1) {
                messageCompat = WebMessage(payload.getAsArrayBuffer(), portAdapters)
            }
            messageCompat
        } else {
            // Without array-buffer support, only string data is read.
            WebMessage(wrapper.getData(), portAdapters)
        }
        messageCompat?.let {
            val replyProxyBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLib(
                JsReplyProxyBoundaryInterface::class.java,
                replyProxy
            ) as JsReplyProxyBoundaryInterface
            val supplibReplyProxy = replyProxyBoundaryInterface.getOrCreatePeer(
                PeerFactory(replyProxyBoundaryInterface, 1)
            ) as ReplyProxy
            (this.target as MessageListener).onPostMessage(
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
            1 -> (this.target as PendingWork).run()
            else -> ((this.target as TaggedAdapter).target as TaskCompletionSource<Void>).setResult(null)
        }
    }

    fun getLocalizedArgs(key: String): Array<out Any?>? {
        val jSONArray = getJsonArray(key + "_loc_args")
        if (jSONArray == null) {
            return null
        }
        val length = jSONArray.length()
        val strArr = arrayOfNulls<String>(length)
        for (i2 in 0 until length) {
            strArr[i2] = jSONArray.optString(i2)
        }
        return strArr
    }

    fun getLocalizedKey(key: String): String? {
        return getStringValue(key + "_loc_key")
    }

    fun getEventTime(): Long? {
        val stringValue = getStringValue("gcm.n.event_time")
        if (!TextUtils.isEmpty(stringValue)) {
            try {
                return stringValue!!.toLong()
            } catch (e: NumberFormatException) {
                Log.w(`TaggedAdapter`.`Companion`.TAG, "Couldn't parse value of " + stripGcmPrefix("gcm.n.event_time") + "(" + stringValue + ") into a long")
            }
        }
        return null
    }

    /**
     * Lookup order: a direct value first, then the "_loc_key" string resource in package str,
     * formatted with the "_loc_args" values when present. A missing resource (identifier 0) or
     * missing format arguments gives null.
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
            Log.w(`TaggedAdapter`.`Companion`.TAG, stripGcmPrefix(key + "_loc_key") + " resource not found: " + key + " Default value will be used.")
            return null
        }
        val localizedArgs = getLocalizedArgs(key)
        if (localizedArgs == null) {
            return resources.getString(identifier)
        }
        return try {
            resources.getString(identifier, *localizedArgs)
        } catch (e: MissingFormatArgumentException) {
            Log.w(`TaggedAdapter`.`Companion`.TAG, "Missing format argument for " + stripGcmPrefix(key) + ": " + Arrays.toString(localizedArgs) + " Default value will be used.", e)
            null
        }
    }

    /**
     * Builds one primitive from every ENABLED key of the held keyset and wraps it. The keyset is
     * fully validated first, so a bad key fails the whole call before any primitive is created.
     */
    fun getPrimitive(cls: Class<*>): Any? {
        val wrapper = Registry.primitiveWrappers.get(cls) as PrimitiveWrapper?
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
            // Only ENABLED keys are counted or checked; a disabled or destroyed key never causes a
            // failure here.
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
        if (enabledCount == 0) {
            throw GeneralSecurityException("keyset must contain at least one ENABLED key")
        }
        // A keyset with no primary is accepted only when every enabled key is ASYMMETRIC_PUBLIC
        // material.
        if (!hasPrimary && !allPublic) {
            throw GeneralSecurityException("keyset doesn't contain a valid primary key")
        }
        val primitiveSet = PrimitiveSet(inputClass)
        val setClass = primitiveSet.third as Class<*>
        for (item in keyset.getKeyList()) {
            val key = item as Key
            if (key.getStatus() == KeyStatusType.ENABLED) {
                val primitive = Registry.getPrimitive(key.getKeyData().getTypeUrl(), key.getKeyData().getValue(), inputClass)
                val entries = primitiveSet.first as ConcurrentHashMap<Any, Any>
                if (key.getStatus() != KeyStatusType.ENABLED) {
                    throw GeneralSecurityException("only ENABLED key is allowed")
                }
                // The prefix depends on the output prefix type's ordinal. Ordinal 1 gives byte 1
                // and then the big-endian key id; ordinals 2 and 4 give byte 0 and then the id; 3
                // gives the raw prefix. For example, key id 0x01020304 with ordinal 1 gives 01 01
                // 02 03 04.
                val identifier: ByteArray = when (key.getOutputPrefixType().ordinal) {
                    1 -> ByteBuffer.allocate(5).put(1.toByte()).putInt(key.getKeyId()).array()
                    2 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(key.getKeyId()).array()
                    3 -> CryptoFormat.RAW_PREFIX
                    4 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(key.getKeyId()).array()
                    else -> throw GeneralSecurityException("unknown output prefix type")
                }
                val entry = PrimitiveEntry(primitive, identifier, key.getStatus(), key.getOutputPrefixType())
                val list = ArrayList<Any?>()
                list.add(entry)
                val prefix = PrefixKey(entry.getIdentifier())
                // Keys that share a prefix are grouped under one map entry. Each list is
                // unmodifiable and is replaced rather than mutated, so a reader holding an earlier
                // list never sees it change. A prefix that repeats keeps every entry, in key-list
                // order.
                val previous = entries.put(prefix, Collections.unmodifiableList(list)) as List<*>?
                if (previous != null) {
                    val merged = ArrayList<Any?>()
                    merged.addAll(previous)
                    merged.add(entry)
                    entries.put(prefix, Collections.unmodifiableList(merged))
                }
                // The primary is set only after its entry is stored, because the check below looks
                // the entry up by its prefix.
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
        // The wrapper is looked up again, and its input class must equal the set's primitive
        // class, or the wrap is refused.
        val setWrapper = Registry.primitiveWrappers.get(cls) as PrimitiveWrapper?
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
            15 -> KeysetUtil.getKeysetInfo(this.target as Keyset).toString()
            else -> super.toString()
        }
    }

    /**
     * The old edge callback is removed before the new one is added, so at most one is registered.
     * The insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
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
     * When a "gcm.n." key is missing, the long "gcm.notification." form is tried. For example,
     * "gcm.n.title" falls back to "gcm.notification.title" if that key exists. Bundle.getString
     * returns null for a missing key or a value that is not a String.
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
     * At least two timings are required. optLong gives 0 for a non-numeric entry.
     */
    fun getVibrateTimings(): LongArray? {
        val jSONArray = getJsonArray("gcm.n.vibrate_timings")
        if (jSONArray == null) {
            return null
        }
        try {
            if (jSONArray.length() <= 1) {
                throw JSONException("vibrateTimings have invalid length")
            }
            val length = jSONArray.length()
            val jArr = LongArray(length)
            for (i2 in 0 until length) {
                jArr[i2] = jSONArray.optLong(i2)
            }
            return jArr
        } catch (e: JSONException) {
            Log.w(`TaggedAdapter`.`Companion`.TAG, "User defined vibrateTimings is invalid: $jSONArray. Skipping setting vibrateTimings.")
            return null
        } catch (e2: NumberFormatException) {
            Log.w(`TaggedAdapter`.`Companion`.TAG, "User defined vibrateTimings is invalid: $jSONArray. Skipping setting vibrateTimings.")
            return null
        }
    }

    /**
     * Keeps only "google.c.a." keys and "from". Keys are removed from the copy while iterating the
     * original, so the loop never modifies the set it walks.
     */
    fun filterBundle(): Bundle {
        val bundle = this.target as Bundle
        val bundle2 = Bundle(bundle)
        for (key in bundle.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                bundle2.remove(key)
            }
        }

        return bundle2
    }

    companion object {
        private const val TAG = "NotificationParams"

        @JvmField
        var sharedInstance: TaggedAdapter? = null

        @JvmStatic
        fun stripGcmPrefix(key: String): String {
            // 6 is the length of "gcm.n.", so "gcm.n.title" becomes "title".
            return if (key.startsWith("gcm.n.")) key.substring(6) else key
        }

        @JvmStatic
        fun isNotification(bundle: Bundle): Boolean {
            return "1" == bundle.getString("gcm.n.e") ||
                "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        /**
         * An empty ciphertext is rejected before decrypting. Decryption uses empty associated
         * data. A decrypted keyset with no keys is rejected, and unparseable bytes become a
         * GeneralSecurityException.
         */
        @JvmStatic
        fun fromEncryptedKeyset(reader: ig, masterKey: Aead): TaggedAdapter {
            val encrypted = EncryptedKeyset.parseFrom(reader.m(), ExtensionRegistryLite.getEmptyRegistry())
            if (encrypted.getEncryptedKeyset().size() == 0) {
                throw GeneralSecurityException("empty keyset")
            }
            val keyset: Keyset = try {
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
            return TaggedAdapter(keyset, 15)
        }
    }
}
