package app.delegate

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.webview.DownloadTask
import app.webview.FileSaver
import app.webview.SaveDialog
import com.dorsario.planeta.permission.PermissionRequests

/**
 * Activity-result callback whose work is chosen by [kind].
 * Kind 6: the permission queue's RequestMultiplePermissions result.
 * Kind 9: the create-document picker's result for the current page file save.
 * Kind 10 is a window-insets listener instead: it pads the save panel by the system bars and keyboard.
 */
class TaskDispatcher<O>(val target: Any, val kind: Int) : ActivityResultCallback<O>, OnApplyWindowInsetsListener {
    override fun onActivityResult(result: O) {
        when (kind) {
            6 -> {
                val requests = target as PermissionRequests
                @Suppress("UNCHECKED_CAST")
                val grants = result as Map<String, Boolean>
                // The result belongs to the launched current request; it is granted only when
                // every permission asked for was granted.
                val request = requests.currentRequest ?: return
                requests.deliverResult(request, grants.isNotEmpty() && grants.values.all { it })
            }
            9 -> {
                val saver = target as FileSaver
                val activityResult = result as ActivityResult
                val session = saver.session ?: return
                val data = activityResult.data
                val uri = data?.data
                if (activityResult.resultCode != Activity.RESULT_OK || uri == null) {
                    saver.close(session, "cancelled")
                } else if (session.cancelled) {
                    // The view went away while the picker was open: the new document is removed.
                    saver.executor.execute(DownloadTask(saver, uri, session))
                } else {
                    // The grant flags decide whether the save keeps a read grant when recorded.
                    session.state = data.flags
                    session.failed = true
                    FileSaver.updateProgress(session, "writing")
                    saver.executor.execute(DownloadTask(saver, session, uri, 0))
                }
            }
            else -> throw IllegalStateException("Unknown TaskDispatcher kind $kind")
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Kind 10: the save panel keeps its 20 dp padding inside the system bars and keyboard.
        val dialog = target as SaveDialog
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
        val padding = dialog.dp(20f)
        view.setPadding(padding + bars.left, padding, padding + bars.right, padding + bars.bottom)
        return insets
    }
}
