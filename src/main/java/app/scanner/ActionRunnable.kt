package app.scanner

import app.delegate.MultiTaskDelegate
import app.delegate.l1_2
import app.delegate.t_2
import app.delegate.w_2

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


import evmenia.o_2

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.dorsario.planeta.scanner.LarePassScannerActivity


import g0.a2_2
import g0.c2_2
import g0.i0_2
import g0.o2_2

import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

import n3.m_2

import u.q_2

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
                    // -1 is Activity.RESULT_OK.
                    activity.setResult(-1, intent)
                    activity.finish()
                }
            }
            1 -> {
                with(target as kotlinx.coroutines.CancellableContinuation<Unit>) {
                    (argument as kotlinx.coroutines.CoroutineDispatcher).resumeUndispatched(Unit)
                }
            }
            2 -> {
                val camera = target as androidx.camera.core.impl.CameraInternal
                val observer = argument as androidx.lifecycle.Observer<androidx.camera.core.CameraState>
                camera.cameraInfoInternal.cameraState.removeObserver(observer)
            }
            3 -> {
                val owner = target as androidx.camera.core.impl.CameraInfoInternal
                val callback = argument as androidx.lifecycle.Observer<androidx.camera.core.CameraState>
                owner.cameraState.observeForever(callback)
            }
            // Remove the entry; once none are left, complete and clear the pending future.
            4 -> {
                val registry = target as i0_2
                val entry = argument as androidx.camera.core.impl.CameraInternal
                // The removal, the emptiness check and clearing e and d all happen under
                // registry.a, so nothing holding that lock sees an empty c while e is still set.
                synchronized(registry.a) {
                    registry.c.remove(entry)
                    if (registry.c.isEmpty()) {
                        registry.e!!.set(null)
                        registry.e = null
                        registry.d = null
                    }
                }
            }
            // Wait for the surface to terminate and report an unexpected failure with the given stack trace.
            5 -> {
                val deferrableSurface = target as androidx.camera.core.impl.DeferrableSurface
                val stackTrace = argument as String
                try {
                    // get() blocks until the surface's termination future completes; any exception
                    // from it is wrapped and rethrown below. (The surface's debug counters are
                    // private to CameraX.)
                    deferrableSurface.terminationFuture.get()
                } catch (th: Exception) {
                    androidx.camera.core.Logger.e("DeferrableSurface", "Unexpected surface termination for $deferrableSurface\nStack Trace:\n$stackTrace")
                    synchronized(deferrableSurface) {
                        // isClosed and useCount each read under the surface's own (private) lock.
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                deferrableSurface, deferrableSurface.isClosed, deferrableSurface.useCount,
                            ),
                            th,
                        )
                    }
                }
            }
            // Pass the current value to the observer held as the entry's key.
            6 -> {
                val entry = target as Map.Entry<*, *>
                val data = argument as androidx.camera.core.impl.LiveDataObservable.Result<Any?>
                // Unchecked cast: the key must be an observer that accepts data.value's type.
                val observer = entry.key as androidx.camera.core.impl.Observable.Observer<Any?>
                observer.onNewData(data.value)
            }
            7 -> {
                val holder = target as MultiTaskDelegate
                val callback = argument as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
                // value is null before any result is held; then callback is not invoked.
                val data = (holder.first as androidx.lifecycle.MutableLiveData<*>).value as androidx.camera.core.impl.LiveDataObservable.Result<*>?
                if (data != null) {
                    callback.set(data.value)
                }
            }
            8 -> {
                val executor = target as o_2
                val runnable = argument as Runnable
                // executor.a() runs whether or not runnable throws.
                try {
                    runnable.run()
                } finally {
                    executor.a()
                }
            }
            // Add the source to the mediator unless it is already registered.
            9 -> {
                val mediator = target as androidx.lifecycle.MediatorLiveData<Any?>
                val source = argument as androidx.lifecycle.LiveData<Any?>?
                // The mediator takes on each value of the source.
                val observer = androidx.lifecycle.Observer<Any?> { mediator.value = it }
                if (source == null) {
                    throw NullPointerException("source cannot be null")
                }
                // addSource records the source once (a second add with another observer throws)
                // and observes it only while the mediator has active observers.
                mediator.addSource(source, observer)
            }
            // Run the task, then release the latch.
            10 -> {
                val runnableE2 = target as Runnable
                val latch = argument as CountDownLatch
                // The latch is counted down even if the task throws, so a thread awaiting it is
                // not left blocked.
                try {
                    runnableE2.run()
                } finally {
                    latch.countDown()
                }
            }
            11 -> {
                val view = target as View
                // Facebook's MetadataViewObserver is internal to its module; its public focus
                // callback runs the same processing of the view.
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
                val source = target as java.util.concurrent.Callable<Any?>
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
                val connection = target as n3.i
                val gatt = argument as android.bluetooth.BluetoothGatt?
                connection.d = 0
                // disconnect() comes before close(), since close() releases the client.
                gatt?.disconnect()
                gatt?.close()
                connection.a()
                connection.c("connect", "Connection timeout.")
            }
            // Add the scanned device to the list shown to the user.
            15 -> {
                val selectDevice = target as m_2
                val scanResult = argument as android.bluetooth.le.ScanResult
                val recordList2 = selectDevice.k
                val address = scanResult.device.address
                var label = scanResult.device.name
                // The device name can be null; such entries read like "[AA:BB:CC:DD:EE:FF]
                // Unknown".
                if (label == null) {
                    label = "Unknown"
                }
                recordList2.add("[" + address + "] " + label)
                val adapter = selectDevice.i
                // The list is updated even when no adapter is set.
                adapter?.notifyDataSetChanged()
            }
            // Create the output surface for the request and register it.
            16 -> {
                val renderer = target as androidx.camera.core.processing.SurfaceProcessorInternal
                val request = argument as androidx.camera.core.SurfaceOutput
                // The processor's GL state is private to CameraX; its public entry point runs this
                // same step on the processor's GL thread.
                renderer.onOutputSurface(request)
            }
            // Create an input surface backed by the renderer's texture and hand it to the request.
            17 -> {
                val renderer = target as androidx.camera.core.processing.SurfaceProcessorInternal
                val request = argument as androidx.camera.core.SurfaceRequest
                // The processor's GL state is private to CameraX; its public entry point runs this
                // same step on the processor's GL thread.
                renderer.onInputSurface(request)
            }
            18 -> {
                val request = target as androidx.camera.core.SurfaceOutput
                ((argument as AtomicReference<*>).get() as androidx.core.util.Consumer<androidx.camera.core.SurfaceOutput.Event>)
                    .accept(androidx.camera.core.SurfaceOutput.Event.of(androidx.camera.core.SurfaceOutput.Event.EVENT_REQUEST_CLOSE, request))
            }
            // Create an input surface on one of two textures, depending on the request.
            19 -> {
                val processor = target as androidx.camera.core.processing.SurfaceProcessorInternal
                val request = argument as androidx.camera.core.SurfaceRequest
                // The processor's GL state is private to CameraX; its public entry point runs this
                // same step on the processor's GL thread.
                processor.onInputSurface(request)
            }
            // Create the output surface for the request and register it.
            20 -> {
                val processor = target as androidx.camera.core.processing.SurfaceProcessorInternal
                val request = argument as androidx.camera.core.SurfaceOutput
                // The processor's GL state is private to CameraX; its public entry point runs this
                // same step on the processor's GL thread.
                processor.onOutputSurface(request)
            }
            21 -> {
                (target as androidx.core.content.res.ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            }
            // Set the delegate once and take over the pending handler.
            22 -> {
                val provider = target as s8.o_2<Any?>
                val delegate = argument as com.google.firebase.inject.Provider<Any?>
                // A second call is detected by b no longer being the sentinel s8.o_2.d; this check
                // runs outside the lock.
                if (provider.b !== s8.o_2.d) throw IllegalStateException("provide() can be called only once.")
                val handler = synchronized(provider) {
                    val pending = provider.a
                    provider.a = null
                    provider.b = delegate
                    pending
                }
                // The handler waiting for the delegate gets it; a missing handler throws
                // NullPointerException.
                handler!!.handle(delegate)
            }
            // Queue the provider until the set is ready, otherwise add its value directly.
            23 -> {
                val lazySet = target as s8.n_2<Any?>
                val provider = argument as com.google.firebase.inject.Provider<Any?>
                synchronized(lazySet) {
                    // Until b exists, providers are queued unresolved in a; after that, each one
                    // is resolved at once with get() under the same lock.
                    if (lazySet.b == null) lazySet.a.add(provider) else lazySet.b.add(provider.get())
                }
            }
            // Unregister the callback.
            24 -> {
                val camera = target as t.l_2
                val callback = argument as g0.m_2
                val callbacks = camera.z
                (callbacks.b as HashSet<Any?>).remove(callback)
                (callbacks.c as ArrayMap<Any?, Any?>).remove(callback)
            }
            // Drop every pending callback that reports it is done with this capture result.
            25 -> {
                val callbacks = target as t.j
                val totalCaptureResult = argument as android.hardware.camera2.TotalCaptureResult
                val completed = HashSet<t.k_2>()
                val pending = callbacks.b as HashSet<t.k_2>
                for (callback in pending) {
                    if (callback.a(totalCaptureResult)) {
                        completed.add(callback)
                    }
                }
                // Removal happens after the loop; removing during iteration would throw
                // ConcurrentModificationException.
                if (!completed.isEmpty()) pending.removeAll(completed)
            }
            26 -> {
                val a2a = target as a2_2
                val c2a = argument as c2_2
                a2a.a(c2a)
            }
            // Release the surface and its texture.
            27 -> {
                val surface = target as Surface
                val st = argument as android.graphics.SurfaceTexture
                // The surface is released before its texture.
                surface.release()
                st.release()
            }
            // Mark the use case inactive and forget it if it is no longer attached.
            28 -> {
                val camera = target as t.a0_2
                val str = argument as String
                camera.w("Use case $str INACTIVE")
                val linkedHashMap = camera.V.W as LinkedHashMap<String, o2_2>
                if (linkedHashMap.containsKey(str)) {
                    val o2Var = linkedHashMap[str]!!
                    o2Var.f = false
                    // f is always cleared, but the entry is dropped only when e is false too; M()
                    // runs even for an unknown id.
                    if (!o2Var.e) linkedHashMap.remove(str)
                }
                camera.M()
            }
            // Reload the camera list and report it, or the failure.
            else -> {
                val src = target as l1_2
                val callback = argument as c1.i
                try {
                    val ids = (src.a0_3 as q_2).c()
                    val built = ArrayList<t_2>(ids.size)
                    for (cid in ids) {
                        built.add(t_2(ic.k_2.f(arrayOf(cid)), null))
                    }
                    ic.j.u(built, null, null, null, null, 63)
                    src.g(built, null)
                    callback.a(built)
                } catch (e: u.a_2) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", e)
                    val error = w_2(e)
                    src.g(null, error)
                    callback.b(error)
                }
            }
        }
    }
}
