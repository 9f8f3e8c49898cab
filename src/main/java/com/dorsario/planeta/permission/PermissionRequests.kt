/*
 * Serializes runtime-permission requests for one MainActivity: requests wait in a FIFO queue, one
 * at a time becomes currentRequest, and processQueue advances it only while the activity is at
 * least STARTED, not finishing or destroyed, and no rationale dialog is showing. For each request
 * it reports a grant at once when every permission is already held, shows a rationale dialog when
 * the platform asks for one, or else launches the system prompt. deliverResult clears the current
 * slot, runs the callback and re-enters processQueue. Lifecycle callbacks resume the queue on
 * start, drop the dialog on stop, and fail every outstanding request with false on destroy.
 */
package com.dorsario.planeta.permission

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.delegate.TaskDispatcher
import app.permission.PermissionCancelListener
import app.permission.PermissionDialogListener
import app.permission.PermissionRequest
import com.dorsario.planeta.MainActivity
import com.dorsario.termipass.R
import java.util.ArrayDeque

/**
 * Queues native runtime-permission requests so they never overlap with another active
 * request and never occur before the host activity has reached STARTED.
 */
class PermissionRequests(val activity: MainActivity) : DefaultLifecycleObserver {

    /**
     * FIFO of requests not yet started; pollFirst takes the oldest.
     */
    val pendingRequests = ArrayDeque<PermissionRequest>()
    /**
     * The one request being handled; it stays set while its rationale dialog is up or its launch
     * awaits a result, and deliverResult acts only on this exact instance.
     */
    var currentRequest: PermissionRequest? = null
    var dialog: AlertDialog? = null
    /**
     * Re-entrancy guard: deliverResult calls processQueue from inside the loop, and this flag
     * makes that nested call return at once so the outer loop carries on instead.
     */
    var draining = false
    var destroyed = false

    /**
     * Registering with a LifecycleOwner must happen before the activity reaches STARTED, so this
     * object has to be built early; the result callback is a TaskDispatcher built from this
     * instance.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        activity.activityResultRegistry.register(
            "larepass.permissions",
            activity,
            ActivityResultContracts.RequestMultiplePermissions(),
            TaskDispatcher(this, 6))

    init {
        activity.lifecycle.addObserver(this)
    }

    fun deliverResult(request: PermissionRequest, granted: Boolean) {
        // The identity check ignores results for a request that is no longer current, such as one
        // already failed by onDestroy.
        if (currentRequest !== request) {
            return
        }
        dismissDialog()
        currentRequest = null
        try {
            // A throwing callback is only logged; finally still advances the queue so later
            // requests are not stranded.
            request.callback(granted)
        } catch (e: Exception) {
            Log.e("PermissionRequests", "Permission callback failed", e)
        } finally {
            processQueue()
        }
    }

    fun dismissDialog() {
        dialog?.setOnCancelListener(null)
        dialog?.dismiss()
        dialog = null
    }

    fun processQueue() {
        if (draining) {
            return
        }
        draining = true
        try {
            // Every condition is rechecked on each pass; once one fails, draining stops until
            // onStart or a later deliverResult calls processQueue again.
            while (!destroyed &&
                !activity.isFinishing &&
                !activity.isDestroyed &&
                activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
                dialog == null) {
                val current = currentRequest
                // A launched request is waiting for its result
                if (current != null && current.launched) {
                    return
                }
                // A current request that was never launched, such as one whose rationale dialog
                // onStop dismissed, is retried before the next queued one; an empty queue ends the
                // loop.
                val request =
                    current
                        ?: pendingRequests.pollFirst()?.also { currentRequest = it } ?: return
                val permissions = request.permissions
                val missing =
                    permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
                // When every permission is already held, the system prompt is skipped:
                // deliverResult reports true, its nested processQueue returns at once because
                // draining is set, and continue moves on to the next request.
                if (missing.isEmpty()) {
                    deliverResult(request, true)
                    continue
                }
                // The rationale appears only while rationaleShown is false and the platform wants
                // it for at least one missing permission; the return is needed because dialog is
                // now set and blocks the loop.
                if (!request.rationaleShown &&
                    missing.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
                    showRationale(request)
                    return
                }
                // Marked before launching so any later processQueue pass waits for the result
                // instead of launching a second time.
                request.launched = true
                try {
                    permissionLauncher.launch(permissions)
                } catch (e: IllegalStateException) {
                    Log.w("PermissionRequests", "Unable to launch permission request", e)
                    deliverResult(request, false)
                } catch (e: SecurityException) {
                    Log.w("PermissionRequests", "Permission request rejected by the system", e)
                    deliverResult(request, false)
                }
            }
        } finally {
            // Reset in finally so both the early returns and exceptions reopen the guard.
            draining = false
        }
    }

    fun showRationale(request: PermissionRequest) {
        // Setting dialog also halts processQueue until dismissDialog clears it; the buttons and
        // cancel report back through listeners built from this instance and the request.
        dialog =
            AlertDialog.Builder(activity)
                .setMessage(request.rationale)
                .setPositiveButton(R.string.lp_permission_continue, PermissionDialogListener(this, request, 0))
                .setNegativeButton(android.R.string.cancel, PermissionDialogListener(this, request, 1))
                .setOnCancelListener(PermissionCancelListener(this, request))
                .create()
        dialog?.show()
    }

    override fun onStart(owner: LifecycleOwner) {
        processQueue()
    }

    /**
     * Drops only the dialog; currentRequest stays set, so the processQueue run from onStart picks
     * it up again.
     */
    override fun onStop(owner: LifecycleOwner) {
        dismissDialog()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Set first so that any later processQueue call stops immediately.
        destroyed = true
        dismissDialog()
        // The current request is failed first, then the queued ones in order; both slots are
        // emptied before any callback runs, so a late deliverResult for the old current request no
        // longer matches and is ignored.
        val allRequests = mutableListOf<PermissionRequest>()
        currentRequest?.let(allRequests::add)
        currentRequest = null
        allRequests.addAll(pendingRequests)
        pendingRequests.clear()
        allRequests.forEach { request ->
            try {
                request.callback(false)
            } catch (e: Exception) {
                Log.e("PermissionRequests", "Permission callback failed", e)
            }
        }
    }
}
