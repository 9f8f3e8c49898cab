package app.services

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.net.nsd.NsdServiceInfo
import android.os.Looper
import android.util.Log
import androidx.activity.ActivityResultRegistryState
import androidx.activity.result.contract.ActivityResultContract
import capture.CaptureCallbackHolder
import app.camera.StateCallbackHolder
import app.delegate.DelegateHolder
import app.receivers.PayloadReceiver
import com.dorsario.planeta.mdns.DNSServicePlugin
import javax.jmdns.ServiceEvent

// Runnable whose work is selected by [kind]
class DispatchTask : Runnable {
    /**
     * Selects the branch in run(): 0 to 3, 6 and 7 are handled explicitly, and any other value goes to the
     * DelegateHolder branch.
     */
    val kind: Int
    val target: Any
    val code: Int
    val payload: Any?

    constructor(target: Any, payload: Any?, code: Int, kind: Int) {
        this.target = target
        this.code = code
        this.payload = payload
        this.kind = kind
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val plugin = target as DNSServicePlugin
                val serviceInfo = payload as NsdServiceInfo
                val currentThread = Thread.currentThread()
                val isMain = Looper.getMainLooper().thread == currentThread
                val threadName = currentThread.name
                val threadId = currentThread.id
                plugin.pendingNsdServices.size
                plugin.pendingNsdServices.toString()

                // Atomically check if busy AND set to busy in one operation
                if (plugin.resolveListenerBusy.compareAndSet(false, true)) {
                    val serviceName = serviceInfo.serviceName

                    // Create a single callback instance per resolve operation.
                    val callback = ResolveCallback(plugin, code)

                    // Only the caller whose compareAndSet moved resolveListenerBusy from false to
                    // true starts a resolve. Every other caller queues its service in the else
                    // branch, so at most one resolve is started through this flag at a time.
                    try {
                        val threadDesc = Thread.currentThread().name
                        plugin.nsdManager.resolveService(serviceInfo, callback)
                    } catch (e: Exception) {
                        Log.e("NsdManager", "Exception thrown when calling resolveService (system refused?)", e)
                        // If the system refuses the call, the flag is released so queued services
                        // are not held behind a resolve that never started.
                        plugin.resolveListenerBusy.set(false)

                        // Try to process next queued service
                        val nextService = plugin.pendingNsdServices.poll() as NsdServiceInfo?
                        if (nextService != null) {
                            nextService.serviceName
                            // This call is outside the try, so an exception here propagates out of
                            // run().
                            plugin.nsdManager.resolveService(nextService, callback)
                        }
                    }
                } else {
                    val serviceName = serviceInfo.serviceName
                    plugin.pendingNsdServices.size
                    // Queued services are taken up by ResolveCallback when the active resolve
                    // succeeds or fails.
                    plugin.pendingNsdServices.add(serviceInfo)
                }
            }

            1 -> {
                val plugin = target as DNSServicePlugin
                val event = payload as ServiceEvent
                val resolveType = event.type
                val resolveName = event.name
                // Here code carries the discovery id that ServiceEventListener.serviceFound passes
                // in.
                plugin.resolveServiceWithRetry(resolveType, resolveName, 2, 3000L, code)
            }

            2 -> {
                val delegate = target as ActivityResultRegistryState
                val res = payload as ActivityResultContract.SynchronousResult<*>
                val outputUri = res.value
                // If code has no entry in delegate.rcToKey, the result is dropped without being
                // delivered or stored.
                val requestKey = delegate.rcToKey.get(code)
                if (requestKey != null) {
                    val info = delegate.keyToCallback.get(requestKey)
                    val callback = info?.callback
                    if (callback == null) {
                        // No callback available yet, store result for later delivery
                        delegate.pendingResults.remove(requestKey)
                        delegate.parsedPendingResults.put(requestKey, outputUri)
                    } else {
                        // Callback available
                        if (delegate.launchedKeys.remove(requestKey)) {
                            callback.onActivityResult(outputUri)
                        }
                    }
                }
            }

            3 -> {
                val manager = target as ActivityResultRegistryState
                val error = payload as IntentSender.SendIntentException
                val failureIntent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", error)
                // Reports the send failure through manager.dispatchResult with RESULT_CANCELED and an
                // intent that carries the exception.
                manager.dispatchResult(code, Activity.RESULT_CANCELED, failureIntent)
            }

            // Kinds 6 and 7 forward code and payload unchanged. A target or payload of the wrong
            // type throws ClassCastException.
            6 -> ((target as CaptureCallbackHolder).callback as CameraCaptureSession.CaptureCallback)
                .onCaptureSequenceAborted(payload as CameraCaptureSession, code)
            7 -> ((target as StateCallbackHolder).callback as CameraDevice.StateCallback)
                .onError(payload as CameraDevice, code)
            else -> ((target as DelegateHolder).delegate as PayloadReceiver).receive(code, payload)
        }
    }

    /**
     * Builds the same task as the first constructor, but takes code before payload.
     */
    constructor(target: Any, code: Int, payload: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.code = code
        this.payload = payload
    }
}
