/*
 * Exposes download control to the web layer as a Capacitor plugin, with the transfer itself done
 * by a native library over JNI. JS calls start, resume, pause, cancel, getTransferInfo and
 * openFile. Start and resume first pass through the storage-permission check and hand over a
 * DownloadRequestCallback, which may in turn call startDownload. startDownload picks a cookie,
 * builds a temp path and runs the native download on an IO coroutine, with this plugin as both
 * progress and result listener. Progress and completion come back through onProgress and
 * onComplete, which update or delete the download row and emit 'progress' and 'downloadResult'
 * events; that row, keyed by the numeric id, is the state shared between JS queries and native
 * callbacks.
 */
package com.dorsario.planeta.transfer.download

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.util.Log
import android.webkit.CookieManager
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.getcapacitor.annotation.Permission
import com.dorsario.planeta.transfer.TransferProgressListener
import com.dorsario.termipass.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import strings.StringUtils

import app.push2.PermissionHelper
import app.push2.LazyHolder
import app.push2.TempFiles

import permission.PermissionCallback

import downloadplugin.DownloadRequestCallback

import downloadtask.DownloadTask

import java.io.File

/**
 * Download plugin with integrated cookie management
 */
@CapacitorPlugin(
    name = "FileDownloadPlugin", permissions = [
        Permission(
            strings = [
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ],
            alias = "publicStorage"
        )
    ]
)
class FileDownloadPlugin : Plugin(), TransferProgressListener, DownloadResultListener {
    /**
     * Log tag used for the temp-file deletion warning in cancel.
     */
    val TAG = "FileDownloadPlugin"

    /**
     * Only API 29 (Q) and below ask for WRITE_EXTERNAL_STORAGE through PermissionHelper, using the
     * lp_permission_download_files prompt text; newer releases call onGranted at once without a
     * prompt. On older releases the callback fires later from the helper's result lambda, so
     * callers must not assume it has run when this returns.
     */
    private fun requestPermission(callback: PermissionCallback) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            PermissionHelper.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                R.string.lp_permission_download_files
            ) { isGrant ->
                if (isGrant) {
                    callback.onGranted()
                } else {
                    callback.onDenied()
                }
            }
        } else {
            callback.onGranted()
        }
    }

    fun startDownload(task: DownloadTask) {
        // Cookies held by the WebView's CookieManager for the task URL are preferred; when there
        // are none (null or empty), a single auth_token cookie is built from the task token, e.g.
        // token abc gives "auth_token=abc".
        var cookie: String? = CookieManager.getInstance().getCookie(task.url)
        if (cookie.isNullOrEmpty()) {
            cookie = "auth_token=${task.token}"
        }
        if (cookie == null) return
        // The temp path is derived from the id and file name; cancel rebuilds it from the same two
        // inputs to find and delete the partial file.
        val filePath = TempFiles.createTempPath(task.id, task.fileName)
        // A fresh, unscoped IO coroutine keeps the native call off the caller's thread; nothing
        // here waits for or cancels it, and the outcome arrives later through onProgress and
        // onComplete.
        CoroutineScope(Dispatchers.IO).launch {
            downloadFileAsync(task.url, cookie, filePath, task.fileName, task.id.toString(), this@FileDownloadPlugin, this@FileDownloadPlugin)
        }
    }

    /**
     * Cancelling stops the native transfer, deletes the partial temp file and removes the row,
     * then resolves with status true. The stop runs on its own coroutine, so the file and row
     * deletion can happen before the native side has actually stopped.
     */
    @PluginMethod
    fun cancel(call: PluginCall) {
        val taskId = call.getInt("id")
        if (taskId == null) {
            call.reject("id empty, id=$taskId")
            return
        }
        try {
            CoroutineScope(Dispatchers.IO).launch { downloadStop(taskId.toString()) }
            val task = LazyHolder.getInstance().downloadDao()?.findDownloadById(taskId)

            task?.let {
                val tempFilePath = TempFiles.createTempPath(it.id, it.fileName)
                val tempFile = File(tempFilePath)
                // A warning is logged both when the file is already absent and when deletion
                // fails.
                if (!tempFile.exists() || !tempFile.delete()) {
                    Log.w(TAG, "Failed to delete temporary file: $tempFilePath")
                }
            }
            LazyHolder.getInstance().downloadDao()?.deleteDownload(taskId)
            call.resolve(JSObject().put("status", true))
        } catch (e: Exception) {
            call.reject(e.message ?: "Unknown error")
        }
    }

    /**
     * Pause only signals the native side and resolves at once with status true; the row and temp
     * file are kept. The try block covers only launching the coroutine, so an exception thrown
     * inside downloadPause is not reported to the call.
     */
    @PluginMethod
    fun pause(call: PluginCall) {
        val taskId = call.getInt("id")
        if (taskId == null) {
            call.reject("id empty, id=$taskId")
            return
        }
        try {
            CoroutineScope(Dispatchers.IO).launch { downloadPause(taskId.toString()) }
            call.resolve(JSObject().put("status", true))
        } catch (e: Exception) {
            call.reject(e.message ?: "Unknown error")
        }
    }

    /**
     * Resume and start differ only in the DownloadRequestCallback constructor they use: here the
     * plugin comes before the id, while start passes the id first.
     */
    @PluginMethod
    fun resume(call: PluginCall) {
        val taskId = call.getInt("id")
        if (taskId == null) {
            call.reject("id empty, id=$taskId")
            return
        }
        requestPermission(DownloadRequestCallback(call, this, taskId))
    }

    @PluginMethod
    fun start(call: PluginCall) {
        val taskId = call.getInt("id")
        if (taskId == null) {
            call.reject("id empty, id=$taskId")
            return
        }
        requestPermission(DownloadRequestCallback(call, taskId, this))
    }

    /**
     * Opens a local file through a FileProvider URI under the authority "<package>.FileProvider",
     * granting read access to the receiving app. A viewer is tried first; if no activity handles
     * ACTION_VIEW, a share chooser is shown instead, and the call is rejected only when neither
     * intent resolves.
     */
    @PluginMethod
    fun openFile(call: PluginCall) {
        val filePath = call.getString("path", "")
        if (filePath.isNullOrEmpty()) {
            call.reject("id empty, filePath=$filePath")
            return
        }
        val file = File(filePath)
        if (!file.exists()) {
            call.reject("File does not exist.")
            return
        }
        val uri = FileProvider.getUriForFile(context, context.packageName + ".FileProvider", file)
        val intent = Intent(Intent.ACTION_VIEW)

        // Get MIME type
        val extension = StringUtils.fileExtension(filePath)
        // The MIME type comes from the path's extension; for an extension MimeTypeMap does not
        // know, it is null, and that null is passed to both the view and the share intent.
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(extension)
        intent.setDataAndType(uri, mimeType)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val fileName = file.name
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            call.resolve()
        } else {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.setType(mimeType)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (shareIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "Choose an app to share the file."
                    )
                )
                call.resolve()
            } else {
                call.reject("No application can open or share this file.")
            }
        }
    }

    /**
     * Reads the stored progress for a row; an unknown id resolves with no data rather than
     * rejecting, so callers must treat an empty result as not found.
     */
    @PluginMethod
    fun getTransferInfo(call: PluginCall) {
        val taskId = call.getInt("id")
        if (taskId == null) {
            call.reject("id empty, id=$taskId")
            return
        }

        try {
            val task = LazyHolder.getInstance().downloadDao()?.findDownloadById(taskId)
            if (task != null) {
                val info = JSObject()
                info.put("bytes", task.downloadedBytes)
                info.put("contentLength", task.contentLength)
                info.put("url", task.url)
                call.resolve(info.put("id", taskId))
            } else {
                call.resolve()
            }
        } catch (e: Exception) {
            call.reject(e.message ?: "Unknown error")
        }
    }


    /**
     * Native method for async file download with cookie support
     */
    external fun downloadFileAsync(
        url: String,
        cookies: String?,
        filePath: String,
        fileName: String,
        fileId: String,
        listener: TransferProgressListener?,
        resultListener: DownloadResultListener?
    )

    /**
     * Native method to pause download transfer by file ID
     */
    external fun downloadPause(fileId: String?)

    /**
     * Native method to stop download transfer by file ID
     */
    external fun downloadStop(fileId: String?)


    /**
     * Each native progress report is written straight into the download table through the DAO's
     * delegate cast to SQLiteDatabase, setting downloaded_bytes, content_length and
     * last_modified_at on the matching row. A failed write is only printed and the 'progress'
     * event is still emitted, e.g. bytes 512, contentLength 2048, id "7" gives {bytes:512,
     * contentLength:2048, id:7}.
     */
    override fun onProgress(bytes: Long, contentLength: Long, id: String) {
        val db = LazyHolder.getInstance().downloadDao()
        if (db != null) {
            val rowId = id.toInt()
            try {
                val values = ContentValues()

                values.put("downloaded_bytes", bytes)
                values.put("content_length", contentLength)
                values.put("last_modified_at", System.currentTimeMillis())

                (db.delegate as SQLiteDatabase).update(
                    "download",
                    values,
                    "id = ? ",
                    arrayOf(rowId.toString())
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val info = JSObject()
        info.put("bytes", bytes)
        info.put("contentLength", contentLength)

        notifyListeners("progress", info.put("id", id.toInt()))
    }

    /**
     * On success the row is deleted on an IO coroutine, so getTransferInfo stops finding it; on
     * failure the row is kept. Success maps to code 0 and failure to code 1, e.g. (true, "ok",
     * "7") deletes row 7 and emits {code:0, message:"ok", id:7}.
     */
    override fun onComplete(code: Boolean, message: String, id: String) {
        if (code) {
            CoroutineScope(Dispatchers.IO).launch {
                LazyHolder.getInstance().downloadDao()?.deleteDownload(id.toInt())
            }
        }
        val data = JSObject()
        data.put("code", if (code) 0 else 1)
        data.put("message", message)
        notifyListeners("downloadResult", data.put("id", id.toInt()))
    }


    /**
     * Loading the "transfer" native library when the class is initialised binds the external
     * functions before any of them can be called.
     */
    companion object {
        init {
            System.loadLibrary("transfer")
        }
    }
}
