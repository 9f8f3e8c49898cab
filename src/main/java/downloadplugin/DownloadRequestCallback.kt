/*
 * Handles the answer to a permission request for a download call. On grant it loads the recorded
 * DownloadTask (resume) or builds and stores a new one (start), hands it to the plugin's
 * startDownload and resolves the call with status true. On denial, or on any exception thrown
 * along the way, it rejects the call.
 */
package downloadplugin

import android.util.Log
import app.push2.LazyHolder
import com.dorsario.planeta.transfer.download.FileDownloadPlugin
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall
import downloadtask.DownloadTask
import permission.PermissionCallback

/**
 * The permission answer for FileDownloadPlugin's start (mode 1) and resume (mode 0), as
 * transfer.upload.UploadRequestCallback is for uploads: start records a new download and starts
 * it; resume starts the recorded one again.
 */
class DownloadRequestCallback private constructor(
    val call: PluginCall,
    val plugin: FileDownloadPlugin,
    val downloadId: Int,
    val mode: Int
) : PermissionCallback {

    /** Resume (mode 0). */
    constructor(call: PluginCall, plugin: FileDownloadPlugin, downloadId: Int) : this(call, plugin, downloadId, 0)

    /** Start (mode 1). */
    constructor(call: PluginCall, downloadId: Int, plugin: FileDownloadPlugin) : this(call, plugin, downloadId, 1)

    override fun onGranted() {
        try {
            // A missing DAO becomes an exception, which the catch below turns into a rejection.
            val dao = LazyHolder.getInstance().downloadDao() ?: throw IllegalStateException("Download database unavailable")
            when (mode) {
                0 -> {
                    val task = dao.findDownloadById(downloadId)
                    if (task != null) {
                        plugin.startDownload(task)
                        call.resolve(JSObject().put("status", true))
                    } else {
                        // Resuming an unknown id resolves with no data rather than rejecting, so
                        // the caller gets no status field.
                        call.resolve()
                    }
                }
                else -> {
                    val task = DownloadTask()
                    task.id = downloadId
                    // Missing call parameters default to empty strings, and downloadedBytes and
                    // contentLength stay 0, so a new download starts from nothing.
                    task.url = call.getString("url", "")!!
                    task.token = call.getString("auth_token", "")!!
                    task.fileName = call.getString("fileName", "")!!
                    task.lastModifiedAt = System.currentTimeMillis()
                    // The insert replaces any row with the same id, so starting a download with an
                    // existing id overwrites its stored progress.
                    dao.insertDownload(task)
                    plugin.startDownload(task)
                    call.resolve(JSObject().put("status", true))
                }
            }
        } catch (e: Exception) {
            // A null exception message is replaced so reject always gets a string.
            call.reject(e.message ?: "Unknown error")
        }
    }

    override fun onDenied() {
        Log.e(plugin.TAG, "User denied")
        call.reject("Permission denied")
    }
}
