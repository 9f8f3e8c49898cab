package app.permission

import android.content.DialogInterface
import com.dorsario.planeta.permission.PermissionRequests

/**
 * Buttons of the permission rationale dialog: [which] 0 is "continue", 1 is cancel.
 */
class PermissionDialogListener(
    val requests: PermissionRequests,
    val request: PermissionRequest,
    val which: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, button: Int) {
        if (which == 0) {
            // The rationale has been shown, so the next pass launches the system prompt.
            requests.dialog = null
            request.rationaleShown = true
            requests.processQueue()
        } else {
            requests.deliverResult(request, false)
        }
    }
}
