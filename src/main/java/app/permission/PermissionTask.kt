package app.permission

import android.util.Log
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.dorsario.planeta.MainActivity
import com.dorsario.planeta.permission.PermissionRequests
import permission.PermissionHost

/**
 * Runs one step of a permission request, or one upload attempt, depending on [kind].
 */
class PermissionTask private constructor(
    val kind: Int,
    val owner: Any,
    val argument: Any,
    val rationaleOrAttempt: Int,
    val extra: Any
) : Runnable {

    /**
     * Upload form: kind is always 2, so run() takes the else branch and the attempt number travels
     * in rationaleOrAttempt.
     */
    constructor(uploader: Uploader, transportContext: TransportContext, attempt: Int, callback: Runnable) :
        this(2, uploader, transportContext, attempt, callback)

    /**
     * The arguments are stored shuffled: callback becomes argument and permissions becomes extra,
     * which is what run() casts back.
     */
    constructor(
        owner: Any,
        callback: (Boolean) -> Unit,
        permissions: Array<String>,
        rationale: Int,
        kind: Int
    ) : this(kind, owner, callback, rationale, permissions)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val callback = argument as (Boolean) -> Unit
                val permissions = extra as Array<String>
                val host = owner as? PermissionHost
                if (host == null) {
                    Log.e("PermissionRequests", "Plugin Activity does not implement PermissionHost")
                    callback(false)
                } else {
                    val requests = (host as MainActivity).permissionRequests
                    // The array is copied so later changes by the caller cannot reach the queued
                    // request.
                    val copy = permissions.copyOf()
                    val activity = requests.activity
                    activity.runOnUiThread(PermissionTask(requests, callback, copy, rationaleOrAttempt, 1))
                }
            }
            1 -> {
                val requests = owner as PermissionRequests
                val callback = argument as (Boolean) -> Unit
                val permissions = extra as Array<String>
                val activity = requests.activity
                // A disposed helper or a finishing or destroyed activity cannot show a prompt, so
                // the request is answered false instead of queued.
                if (!requests.destroyed && !activity.isFinishing && !activity.isDestroyed) {
                    // Duplicate permissions are dropped, e.g. [CAMERA, CAMERA] is queued as
                    // [CAMERA].
                    requests.pendingRequests.addLast(
                        PermissionRequest(permissions.distinct().toTypedArray(), rationaleOrAttempt, callback)
                    )
                    requests.processQueue()
                } else {
                    callback(false)
                }
            }
            else -> {
                // DataTransport's Uploader keeps its guard, event store and scheduler private; its
                // upload() runs this attempt (clean up, log and update state when connected, else
                // reschedule with attempt + 1) and then the callback.
                (owner as Uploader).upload(argument as TransportContext, rationaleOrAttempt, extra as Runnable)
            }
        }
    }
}
