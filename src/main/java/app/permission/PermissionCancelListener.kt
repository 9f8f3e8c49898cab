package app.permission

import android.content.DialogInterface
import com.dorsario.planeta.permission.PermissionRequests

/**
 * A rationale dialog cancelled with back or an outside tap denies its request.
 */
class PermissionCancelListener(
    val requests: PermissionRequests,
    val request: PermissionRequest,
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        requests.deliverResult(request, false)
    }
}
