package app.permission

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.google.android.recaptcha.internal.a9_2
import com.dorsario.planeta.MainActivity
import com.dorsario.planeta.permission.PermissionRequests

/**
 * Runs one step of a permission request, or one upload attempt, depending on [kind].
 */
class PermissionTask private constructor(
    val kind: Int,
    val owner: Any,
    val argument: Any,
    val requestCode: Int,
    val extra: Any
) : Runnable {

    /**
     * Upload form: kind is always 2, so run() takes the else branch and the attempt number travels
     * in requestCode.
     */
    constructor(uploader: a9_2, transportContext: b5.i, attempt: Int, callback: Runnable) :
        this(2, uploader, transportContext, attempt, callback)

    /**
     * The arguments are stored shuffled: callback becomes argument and permissions becomes extra,
     * which is what run() casts back.
     */
    constructor(
        owner: Any,
        callback: (Boolean) -> Unit,
        permissions: Array<String>,
        requestCode: Int,
        kind: Int
    ) : this(kind, owner, callback, requestCode, permissions)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val callback = argument as (Boolean) -> Unit
                val permissions = extra as Array<String>
                val host = owner as? PermissionRequestHost
                if (host == null) {
                    Log.e("PermissionRequests", "Plugin Activity does not implement PermissionRequestHost")
                    callback(false)
                } else {
                    val requests = (host as MainActivity).permissionRequests
                    // The array is copied so later changes by the caller cannot reach the queued
                    // request.
                    val copy = permissions.copyOf()
                    val activity = requests.activity
                    activity.runOnUiThread(PermissionTask(requests, callback, copy, requestCode, 1))
                }
            }
            1 -> {
                val requests = owner as PermissionRequests
                val callback = argument as (Boolean) -> Unit
                val permissions = extra as Array<String>
                val activity = requests.activity
                // A disposed helper or a finishing or destroyed activity cannot show a prompt, so
                // the request is answered false instead of queued.
                if (!requests.disposed && !activity.isFinishing && !activity.isDestroyed) {
                    // Duplicate permissions are dropped, e.g. [CAMERA, CAMERA] is queued as
                    // [CAMERA].
                    requests.pendingRequests.addLast(
                        PermissionRequest(permissions.distinct().toTypedArray(), requestCode, callback)
                    )
                    requests.processNext()
                } else {
                    callback(false)
                }
            }
            else -> {
                val uploader = owner as a9_2
                val transportContext = argument as b5.i
                val attempt = requestCode
                val callback = extra as Runnable
                val guard = uploader.h as j5.c_2
                try {
                    val store = uploader.f as i5.d_2
                    (guard as i5.h_2).p(a0.z_2(store, 19))
                    val activeNetworkInfo = ((uploader.d as Context)
                        .getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
                    // With no connected network the attempt is handed to guard instead of being
                    // run now.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        uploader.a(transportContext, attempt)
                        return
                    }
                    (guard as i5.h_2).p(com.facebook.internal.a_2(uploader, transportContext, attempt))
                } catch (e: j5.a_2) {
                    (uploader.a as a0.d2_2).z(transportContext, attempt + 1, false)
                } finally {
                    // Runs once per attempt whether the upload ran, was handed off or threw
                    // j5.a_2.
                    callback.run()
                }
            }
        }
    }
}
