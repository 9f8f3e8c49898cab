/*
 * Implements several factory and callback interfaces in one open class. The kind field, fixed by
 * whichever constructor runs, selects the branch taken in accept and create; the other overrides
 * ignore it. The class also carries standalone helpers: mapping a string to a FlashMode,
 * down-scaling a bitmap and compressing it to Base64 JPEG, copying a bitmap, collecting URIs from
 * an intent, looking up package signatures and obtaining a Cipher. The Quirks and camera
 * constructors fix kind at 17 and 15, and the camera constructor also launches a
 * CharacteristicsTask.
 */
package app.media

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Bitmap.createScaledBitmap
import android.graphics.BitmapFactory
import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.os.IInterface
import android.util.Base64

import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk

import blockstore.Stub

import auth.AuthClient
import auth.AuthParcels
import auth.AuthService


import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat


import com.google.firebase.components.ComponentFactory

import com.google.gson.internal.ObjectConstructor

import androidx.camera.camera2.internal.Camera2CameraControlImpl

import com.google.crypto.tink.subtle.EngineWrapper

import com.google.firebase.components.ComponentContainer

import io.ionic.libs.ioncameralib.model.IONCAMRError

import java.util.concurrent.ScheduledExecutorService
import executors.OrderedExecutor
import java.util.concurrent.Executor

import factories.InstanceFactory

import app.capacitor.callbacks.FlashMode

import app.push2.Launcher

import interop.InteropApi

import jobs.CharacteristicsTask

import models.DefaultModel

import platform.PlatformDefaults
import platform.PlatformInfo
import platform.PlatformService

import providers.ProviderHolder

import androidx.camera.core.impl.Quirks

import remote.RemoteCallback
import remote.RemoteClient
import remote.RemoteService

import com.google.android.gms.tasks.TaskCompletionSource

import wrappers.ServiceWrapper

import java.io.ByteArrayOutputStream
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.Executors

import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

import kotlin.math.min

open class MultiTypeHolder : InstanceFactory, ComponentFactory<Any>, EngineWrapper<Any>,
    com.google.android.gms.common.api.internal.RemoteClientCall, com.google.firebase.inject.Provider<Any>, ObjectConstructor<Any> {

    // Selects which of the merged behaviours this instance provides
    @JvmField
    val kind: Int

    /**
     * Stores only the selector; every other field-free behaviour is chosen at call time from it.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    companion object {
        // Convenience method to convert String to Flash when needed
        @JvmStatic
        fun fromValue(value: String?): FlashMode {
            // A null or unmatched value gives NO. Matching ignores case and returns the first
            // match in declaration order, so "ON" and "on" resolve to the same mode.
            if (value == null) return FlashMode.NO

            for (flash in FlashMode.values()) {
                if (flash.value.equals(value, ignoreCase = true)) {
                    return flash
                }
            }
            return FlashMode.NO
        }
    }

    /**
     * Returns a new DefaultModel built from fixed arguments on each call, whatever kind is set.
     */
    override fun newInstance(): Any = DefaultModel(0.toByte(), 1)

    override fun accept(client: Any?, completionSource: Any?) {
        // Kind 9 goes through the auth client, and every other kind goes through the remote
        // client. Each cast throws ClassCastException if the arguments are not of the types its
        // branch expects.
        when (kind) {
            9 -> {
                val authClient = client as AuthClient
                val source = completionSource as TaskCompletionSource<Void>
                val callback = Stub(source, 4)
                val service = authClient.service as AuthService
                val parcel = service.newRequest()
                val marker = AuthParcels.marker
                // The callback wraps the completion source and is written into the request parcel
                // before sending, so the service side receives the binder it uses to complete the
                // task.
                parcel.writeStrongBinder(callback)
                service.send(3, parcel)
            }

            else -> {
                val remoteClient = client as RemoteClient
                val source = completionSource as TaskCompletionSource<Void>
                val callback: IInterface = RemoteCallback(source, 2)
                val service = remoteClient.service as RemoteService
                // Follows the same pattern with a parcel that already carries the interface token,
                // and the transaction reads back a void reply or an exception.
                val parcel = service.obtainAndWriteInterfaceToken()
                parcel.writeStrongBinder(callback.asBinder())
                service.transactAndReadExceptionReturnVoid(11, parcel)
            }
        }
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        // A null provider uses the default provider lookup; otherwise only the given provider is
        // asked. Both throw the declared exceptions for an unknown algorithm or padding.
        return if (provider == null) Cipher.getInstance(algorithm) else
            Cipher.getInstance(algorithm, provider)
    }

    fun compressToBase64(
        bitmap: Bitmap?,
        maxAreaSize: Int,
        quality: Int,
        onSuccess: (String) -> Unit,
        onError: (IONCAMRError) -> Unit
    ) {
        var output: String
        val outputStream = ByteArrayOutputStream()

        // A null bitmap or a failed compression reports EDIT_IMAGE_ERROR and returns early, so
        // each call invokes exactly one of the two callbacks.
        if (bitmap == null ||!scaleBitmap(bitmap, maxAreaSize).compress(
                Bitmap.CompressFormat.JPEG,
                quality,
                outputStream
        )) {
            onError.invoke(IONCAMRError.EDIT_IMAGE_ERROR)
            return
        }
        // NO_WRAP produces a single-line Base64 string with no line breaks.
        output = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
        onSuccess.invoke(output)
    }

    fun copyBitmap(buffer: Bitmap): Bitmap {
        val stream = ByteArrayOutputStream()
        // Re-encodes as full-quality JPEG and decodes the result into a new bitmap
        buffer.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val byteArray = stream.toByteArray()
        // The decoded result is a separate bitmap from the source. Because JPEG carries no alpha
        // channel, any transparency is lost.
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    // Shrinks the bitmap so that its shorter side equals maxAreaSize, keeping the aspect ratio
    fun scaleBitmap(source: Bitmap, maxAreaSize: Int): Bitmap {
        var bitmap: Bitmap = source

        // For example, a 4000x3000 bitmap with maxAreaSize 1000 has ratio 1.333 and becomes
        // 1333x1000. A square bitmap takes the else branch and becomes maxAreaSize on both sides.
        // If the shorter side is already within the limit, the source itself is returned rather
        // than a copy.
        val areaSize = min(bitmap.width, bitmap.height)
        if (areaSize > maxAreaSize) {
            val ratio = bitmap.width.toFloat() / bitmap.height.toFloat()
            bitmap =
                if (bitmap.width > bitmap.height) {
                    createScaledBitmap(
                        bitmap, (maxAreaSize * ratio).toInt(), maxAreaSize, false
                    )
                } else
                    createScaledBitmap(
                        bitmap, maxAreaSize, (maxAreaSize / ratio).toInt(), false
                    )
        }
        return bitmap
    }

    override fun create(container: ComponentContainer): Any {
        // Kinds 4, 8 and 18 build platform objects, with 4 and 8 resolving their dependency from
        // the container. Any other kind wraps a provider of InteropApi, which the container hands
        // out without resolving it yet.
        return when (kind) {
            4 -> PlatformInfo(container.get(Context::class.java) as Context)
            8 -> ServiceWrapper(container.get(PlatformService::class.java) as PlatformService)
            18 -> PlatformDefaults()
            else -> ProviderHolder(container.getProvider(InteropApi::class.java))
        }
    }

    /**
     * Each call creates a new single-thread executor, so tasks given to one returned wrapper run
     * one at a time, while separate calls get separate threads.
     */
    override fun get(): Any = OrderedExecutor(Executors.newSingleThreadExecutor())

    // Collects the intent's data URI and all clip data URIs without duplicates, in order
    fun collectUris(intent: Intent): List<*> {
        // LinkedHashSet keeps first-seen order and drops repeats. A data URI that also appears in
        // the clip data is therefore listed once, at the front.
        val uris: MutableSet<Uri> = LinkedHashSet()
        val data = intent.data
        if (data != null) {
            uris.add(data)
        }
        val clipData = intent.clipData
        if (clipData != null) {
            val itemCount = clipData.itemCount
            for (index in 0 until itemCount) {
                uris.add(clipData.getItemAt(index).uri)
            }
        }
        return uris.toList()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // 64 requests the package signatures
        return manager.getPackageInfo(packageName, 64).signatures
    }

    /**
     * Each call returns a new empty sorted map that is safe for concurrent use. Because no
     * comparator is given, its keys must be mutually Comparable.
     */
    override fun construct(): Any = ConcurrentSkipListMap<Any, Any>()

    /**
     * The owner argument is not stored; only kind is kept.
     */
    constructor(owner: Any?, kind: Int) {
        this.kind = kind
    }

    /**
     * Fixes kind at 17 and queries the given quirk set for the torch-as-flash quirk.
     */
    constructor(quirks: Quirks) {
        kind = 17
        quirks.get(UseTorchAsFlashQuirk::class.java)
    }

    constructor(
        controller: Camera2CameraControlImpl,
        characteristics: CameraCharacteristicsCompat,
        quirks: Quirks,
        executor: Executor,
        delayedExecutor: ScheduledExecutorService
    ) {
        // Fixes kind at 15, reads the supported hardware level, builds a Quirks-based holder and
        // launches a task over the same characteristics.
        kind = 15
        val hardwareLevel =
            characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) as Int?
        hardwareLevel?.toInt()
        MultiTypeHolder(quirks)
        Launcher.launch(CharacteristicsTask(characteristics, 3))
    }
}
