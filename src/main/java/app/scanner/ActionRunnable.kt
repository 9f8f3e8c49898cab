package app.scanner

import app.delegate.MultiTaskDelegate
import androidx.camera.core.SurfaceRequest
import app.delegate.CameraPresenceSource
import app.delegate.CameraIdentifier
import app.delegate.CameraListException
import app.delegate.ComponentOrTransformCallback

import android.app.Activity
import android.app.job.JobParameters
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap
import android.util.Log
import android.view.Surface
import android.view.View

import androidx.lifecycle.MediatorSource
import androidx.lifecycle.Observer

import evmenia.SerialExecutor

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import androidx.core.content.res.ResourcesCompat.FontCallback
import com.dorsario.planeta.scanner.LarePassScannerActivity

import kotlinx.coroutines.CancellableContinuation

import g0.ValueListener
import androidx.camera.core.impl.CameraInternal
import g0.ListenerValue
import g0.ConsumerObserver
import androidx.camera.core.impl.LiveDataObservable
import g0.CameraRepositoryState
import androidx.camera.core.impl.Observable
import g0.UseCaseAttachInfo
import g0.SurfaceLifetime
import androidx.camera.core.impl.CameraInfoInternal

import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

import n3.DeviceScanner

import androidx.camera.camera2.internal.compat.CameraManagerCompat

/**
 * Runnable that performs one of several small actions, chosen by [kind],
 * on [target] with [argument].
 */
class ActionRunnable(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    /**
     * Each kind expects its own pair of target and argument types, and the casts are unchecked
     * against kind, so a mismatched pair fails here with ClassCastException.
     */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    override fun run() {
        when (kind) {
            // Deliver the scanned value as the activity result, only once.
            0 -> {
                val activity = target as LarePassScannerActivity
                val value = argument as String
                // If the activity is finishing or destroyed, short-circuiting skips compareAndSet,
                // so scanCompleted stays false; once it is set, later scans deliver nothing.
                if (!activity.isFinishing && !activity.isDestroyed && activity.scanCompleted.compareAndSet(false, true)) {
                    val intent = Intent()
                    intent.putExtra("lp_scanner_action", "scan")
                    intent.putExtra("lp_scanner_value", value)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
            1 -> {
                with(target as CancellableContinuation<Unit>) { (argument as kotlinx.coroutines.CoroutineDispatcher).resumeUndispatched(Unit) }
            }
            2 -> {
                val camera = target as CameraInternal
                val observer = argument as Observer<androidx.camera.core.CameraState>
                camera.cameraInfoInternal.cameraState.removeObserver(observer)
            }
            3 -> {
                val owner = target as CameraInfoInternal
                val callback = argument as Observer<androidx.camera.core.CameraState>
                owner.cameraState.observeForever(callback)
            }
            // Remove the entry; once none are left, complete and clear the pending future.
            4 -> {
                val registry = target as CameraRepositoryState
                val entry = argument as CameraInternal
                // The removal, the emptiness check and clearing deinitCompleter and deinitFuture all happen under
                // registry.lock, so nothing holding that lock sees an empty releasingCameras while deinitCompleter is still set.
                synchronized(registry.lock) {
                    registry.releasingCameras.remove(entry)
                    if (registry.releasingCameras.isEmpty()) {
                        registry.deinitCompleter!!.set(null)
                        registry.deinitCompleter = null
                        registry.deinitFuture = null
                    }
                }
            }
            // Wait for the surface to terminate and report an unexpected failure with the given stack trace.
            5 -> {
                val deferrableSurface = target as SurfaceLifetime
                val stackTrace = argument as String
                try {
                    // get() blocks until the surface's termination future completes; any exception
                    // from it is wrapped and rethrown below.
                    deferrableSurface.terminationFuture.get()
                    SurfaceLifetime.totalSurfaces.decrementAndGet()
                    SurfaceLifetime.usedSurfaces.get()
                    deferrableSurface.logTerminated()
                } catch (th: Exception) {
                    androidx.camera.core.Logger.e("DeferrableSurface", "Unexpected surface termination for $deferrableSurface\nStack Trace:\n$stackTrace")
                    synchronized(deferrableSurface.lock) {
                        // closed and useCount are read under its lock, so the message reports a closed flag and
                        // use count taken together.
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                deferrableSurface, deferrableSurface.closed, deferrableSurface.useCount,
                            ),
                            th,
                        )
                    }
                }
            }
            // Pass the current value to the observer held as the entry's key.
            6 -> {
                val entry = target as Map.Entry<*, *>
                val data = argument as LiveDataObservable.Result<*>
                // Unchecked cast: the key must be an observer that accepts data.value's type.
                val observer = entry.key as Observable.Observer<Any?>
                observer.onNewData(data.value)
            }
            7 -> {
                val holder = target as MultiTaskDelegate
                val callback = argument as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
                // getValue() can return null before any value is held; then callback is not invoked.
                val data = (holder.first as androidx.lifecycle.MutableLiveData<*>).value as LiveDataObservable.Result<*>?
                if (data != null) {
                    callback.set(data.value)
                }
            }
            8 -> {
                val executor = target as SerialExecutor
                val runnable = argument as Runnable
                // executor.scheduleNext() runs whether or not runnable throws.
                try {
                    runnable.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            // Add the source to the mediator unless it is already registered.
            9 -> {
                val mediator = target as h0.LiveDataMediator
                val source = argument as androidx.lifecycle.MutableLiveData<Any?>?
                val callback = androidx.camera.lifecycle.LiveDataValueSetter(mediator, 4)
                val observer = ConsumerObserver(callback, 1)
                if (source == null) {
                    throw NullPointerException("source cannot be null")
                }
                val sourceObserver = MediatorSource(source, observer)
                val sources = mediator.sources
                // Inline put-if-absent: get finds an existing entry; otherwise the new entry is
                // linked after end through next and previous, becomes start too when the list was empty,
                // and sources.size counts entries.
                val existingEntry = sources.get(source)
                var existing: Any? = null
                if (existingEntry != null) {
                    existing = existingEntry.value
                } else {
                    val newEntry = o.LinkedEntry(source, sourceObserver)
                    sources.size++
                    val last = sources.end
                    if (last == null) {
                        sources.start = newEntry
                        sources.end = newEntry
                    } else {
                        last.next = newEntry
                        newEntry.previous = last
                        sources.end = newEntry
                    }
                }
                val previous = existing as MediatorSource?
                if (previous != null && previous.observer !== observer) {
                    throw IllegalArgumentException("This source was already added with the different observer")
                }
                // With no count in mediator.active the source is only recorded here, not observed.
                if (previous == null && mediator.active > 0) {
                    source.observeForever(sourceObserver)
                }
            }
            // Run the task, then release the latch.
            10 -> {
                val task = target as Runnable
                val latch = argument as CountDownLatch
                // The latch is counted down even if the task throws, so a thread awaiting it is
                // not left blocked.
                try {
                    task.run()
                } finally {
                    latch.countDown()
                }
            }
            11 -> {
                val view = target as View
                val metadataViewObserver = argument as android.view.ViewTreeObserver.OnGlobalFocusChangeListener
                metadataViewObserver.onGlobalFocusChanged(view, null)
            }
            // Finish the job without rescheduling.
            12 -> {
                val schedulerService = target as JobInfoSchedulerService
                val params = argument as JobParameters
                schedulerService.jobFinished(params, false)
            }
            // Complete the task with the computed value, or with the failure.
            13 -> {
                val source = target as java.util.concurrent.Callable<*>
                val completion = argument as com.google.android.gms.tasks.TaskCompletionSource<Any?>
                try {
                    // Any Exception from source.call() completes the task as failed instead of
                    // propagating; Errors still propagate.
                    completion.setResult(source.call())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            // Connection timed out: drop the GATT connection and report it.
            14 -> {
                val connection = target as n3.BleDevice
                val gatt = argument as android.bluetooth.BluetoothGatt?
                connection.connectionState = 0
                // disconnect() comes before close(), since close() releases the client.
                gatt?.disconnect()
                gatt?.close()
                connection.cancelTimeouts()
                connection.reject("connect", "Connection timeout.")
            }
            // Add the scanned device to the list shown to the user.
            15 -> {
                val deviceScanner = target as DeviceScanner
                val scanResult = argument as android.bluetooth.le.ScanResult
                val entries = deviceScanner.entries
                val address = scanResult.device.address
                var label = scanResult.device.name
                // The device name can be null; such entries read like "[AA:BB:CC:DD:EE:FF]
                // Unknown".
                if (label == null) {
                    label = "Unknown"
                }
                entries.add("[" + address + "] " + label)
                val adapter = deviceScanner.adapter
                // The list is updated even when no adapter is set.
                adapter?.notifyDataSetChanged()
            }
            // Create the output surface for the request and register it.
            16 -> {
                val renderer = target as o0.SurfaceProcessor
                val request = argument as androidx.camera.core.SurfaceOutput
                val surface = request.getSurface(renderer.glExecutor, k0.OutputSurfaceCloser(1, renderer, request))
                renderer.renderer.registerOutputSurface(surface)
                // outputs maps each request to its surface, so the surface can later be found by
                // request.
                renderer.outputs.put(request, surface)
            }
            // Create an input surface backed by the renderer's texture and hand it to the request.
            17 -> {
                val renderer = target as o0.SurfaceProcessor
                val request = argument as SurfaceRequest
                renderer.inputCount++
                val glRenderer = renderer.renderer
                androidx.camera.core.processing.util.GLUtils.checkInitializedOrThrow(glRenderer.initialized, true)
                androidx.camera.core.processing.util.GLUtils.checkGlThreadOrThrow(glRenderer.glThread)
                val textureId = glRenderer.textureName
                val surfaceTexture = SurfaceTexture(textureId)
                val outputSize = request.resolution
                // The buffer size comes from request.resolution, so frames match the requested size.
                surfaceTexture.setDefaultBufferSize(outputSize.width, outputSize.height)
                val surface = Surface(surfaceTexture)
                val executor = renderer.glExecutor
                request.setTransformationInfoListener(executor, ComponentOrTransformCallback(21, renderer, request))
                request.provideSurface(surface, executor, o0.InputSurfaceCloser(renderer, request, surfaceTexture, surface))
                // The frame listener is attached last, on handler renderer.glHandler, after the surface is
                // handed to the request.
                surfaceTexture.setOnFrameAvailableListener(renderer, renderer.glHandler)
            }
            18 -> {
                val request = target as androidx.camera.core.SurfaceOutput
                ((argument as AtomicReference<*>).get() as androidx.core.util.Consumer<Any?>).accept(androidx.camera.core.SurfaceOutput.Event.of(androidx.camera.core.SurfaceOutput.Event.EVENT_REQUEST_CLOSE, request))
            }
            // Create an input surface on one of two textures, depending on the request.
            19 -> {
                val processor = target as p0.DualSurfaceProcessor
                val request = argument as SurfaceRequest
                processor.inputSurfaceCount++
                val glRenderer = processor.glRenderer
                val usesFirstTexture = request.isPrimary
                val outputSize = request.resolution
                androidx.camera.core.processing.util.GLUtils.checkInitializedOrThrow(glRenderer.initialized, true)
                androidx.camera.core.processing.util.GLUtils.checkGlThreadOrThrow(glRenderer.glThread)
                // When isPrimary is true, texture primaryTexture is used and kept in processor.primaryTexture with no frame listener;
                // otherwise texture secondaryTexture is used, kept in processor.secondaryTexture, and gets the listener.
                val textureId = if (usesFirstTexture) glRenderer.primaryTexture else glRenderer.secondaryTexture
                val surfaceTexture = SurfaceTexture(textureId)
                surfaceTexture.setDefaultBufferSize(outputSize.width, outputSize.height)
                val surface = Surface(surfaceTexture)
                request.provideSurface(surface, processor.glExecutor, p0.InputSurfaceReleaser(processor, surfaceTexture, surface))
                if (usesFirstTexture) {
                    processor.primaryTexture = surfaceTexture
                } else {
                    processor.secondaryTexture = surfaceTexture
                    surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler)
                }
            }
            // Create the output surface for the request and register it.
            20 -> {
                val processor = target as p0.DualSurfaceProcessor
                val request = argument as androidx.camera.core.SurfaceOutput
                val surface = request.getSurface(processor.glExecutor, k0.OutputSurfaceCloser(2, processor, request))
                processor.glRenderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(request, surface)
            }
            21 -> {
                (target as FontCallback).onFontRetrieved(argument as Typeface)
            }
            // Set the delegate once and take over the pending handler.
            22 -> {
                val provider = target as s8.OptionalProvider<Any?>
                val delegate = argument as com.google.firebase.inject.Provider<Any?>
                // A second call is detected by delegate no longer being the sentinel s8.OptionalProvider.NOT_PROVIDED; this check
                // runs outside the lock.
                if (provider.delegate !== s8.OptionalProvider.NOT_PROVIDED) throw IllegalStateException("provide() can be called only once.")
                val handler = synchronized(provider) {
                    val pending = provider.handler
                    provider.handler = null
                    provider.delegate = delegate
                    pending
                }
                // The pending handler gets the delegate; it throws NullPointerException if
                // provider.handler held none.
                handler!!.handle(delegate)
            }
            // Queue the provider until the set is ready, otherwise add its value directly.
            23 -> {
                val lazySet = target as s8.LazySet<Any?>
                val provider = argument as com.google.firebase.inject.Provider<Any?>
                synchronized(lazySet) {
                    // Until values exists, providers are queued unresolved in providers; after that, each one
                    // is resolved at once with get() under the same lock.
                    if (lazySet.values == null) lazySet.providers.add(provider) else lazySet.values.add(provider.get())
                }
            }
            // Unregister the callback.
            24 -> {
                val camera = target as t.CameraControl
                val callback = argument as androidx.camera.core.impl.CameraCaptureCallback
                val callbacks = camera.captureCallbacks
                (callbacks.callbacks as HashSet<Any?>).remove(callback)
                (callbacks.executors as ArrayMap<Any?, Any?>).remove(callback)
            }
            // Drop every pending callback that reports it is done with this capture result.
            25 -> {
                val callbacks = target as t.CaptureCallbackSet
                val totalCaptureResult = argument as android.hardware.camera2.TotalCaptureResult
                val completed = HashSet<t.CaptureResultListener>()
                val pending = callbacks.callbacks as HashSet<t.CaptureResultListener>
                for (callback in pending) {
                    if (callback.onCaptureResult(totalCaptureResult)) {
                        completed.add(callback)
                    }
                }
                // Removal happens after the loop; removing during iteration would throw
                // ConcurrentModificationException.
                if (!completed.isEmpty()) pending.removeAll(completed)
            }
            26 -> {
                val listener = target as ValueListener
                val value = argument as ListenerValue
                listener.onValue(value)
            }
            // Release the surface and its texture.
            27 -> {
                val surface = target as Surface
                val texture = argument as android.graphics.SurfaceTexture
                // The surface is released before its texture.
                surface.release()
                texture.release()
            }
            // Mark the use case inactive and forget it if it is no longer attached.
            28 -> {
                val camera = target as t.CameraImpl
                val useCaseId = argument as String
                camera.debugLog("Use case $useCaseId INACTIVE")
                val linkedHashMap = camera.useCaseAttachState.attachInfo as LinkedHashMap<String, UseCaseAttachInfo>
                if (linkedHashMap.containsKey(useCaseId)) {
                    val attachInfo = linkedHashMap[useCaseId]!!
                    attachInfo.active = false
                    // active is always cleared, but the entry is dropped only when attached is false too; updateCaptureSessionConfig()
                    // runs even for an unknown id.
                    if (!attachInfo.attached) linkedHashMap.remove(useCaseId)
                }
                camera.updateCaptureSessionConfig()
            }
            // Reload the camera list and report it, or the failure.
            else -> {
                val src = target as CameraPresenceSource
                val callback = argument as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
                try {
                    val ids = (src.cameraManager as CameraManagerCompat).cameraIdList
                    val built = ArrayList<CameraIdentifier>(ids.size)
                    for (cid in ids) {
                        built.add(CameraIdentifier(listOf(cid), null))
                    }
                    built.joinToString()
                    src.update(built, null)
                    callback.set(built)
                } catch (e: androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", e)
                    val error = CameraListException(e)
                    src.update(null, error)
                    callback.setException(error)
                }
            }
        }
    }
}
