/*
 * Exposes file picking and upload control to the web layer as a Capacitor plugin, with the
 * transfer itself done by a native library over JNI. URIs picked in the system chooser go through
 * a storage-permission check into UploadPermissionCallback. Start and resume go through the same
 * check into UploadRequestCallback, which may call startUpload. startUpload launches the native
 * upload on an IO coroutine with this plugin as listener, and its callbacks update or remove the
 * upload row and emit 'progress', 'uploadResult' and 'cloudUploadTaskId' events. load must run
 * first, since cancel, clearData and onComplete use the lateinit fileProcessor to delete files.
 */
package com.dorsario.planeta.transfer.upload

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.CookieManager

import androidx.activity.result.ActivityResult

import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.ActivityCallback
import com.getcapacitor.annotation.CapacitorPlugin
import com.getcapacitor.annotation.Permission
import com.dorsario.planeta.transfer.TransferProgressListener
import com.dorsario.planeta.transfer.TransferTaskIdListener
import com.dorsario.termipass.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.push2.LazyHolder
import app.push2.PermissionHelper

import app.core.FileProcessor

import permission.PermissionCallback

import transfer.upload.UploadPermissionCallback
import transfer.upload.UploadRequestCallback

import upload.UploadTask

import java.util.concurrent.CompletableFuture

/**
 * Upload plugin with integrated cookie management
 *
 * @noinspection unused
 */
@CapacitorPlugin(
    name = "FileUploadPlugin", permissions = [
        Permission(
            strings = [
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ],
            alias = "publicStorage"
        )
    ]
)
class FileUploadPlugin : Plugin(), TransferProgressListener, UploadResultListener,
    TransferTaskIdListener {
    @JvmField
    val TAG = "FileUploadPlugin"

    /**
     * Set in load; touching it before then throws UninitializedPropertyAccessException.
     */
    lateinit var fileProcessor: FileProcessor

    /**
     * Load plugin and set up the file processor
     */
    override fun load() {
        // Capacitor calls load when the plugin is registered, so the processor exists before any
        // plugin method runs.
        fileProcessor = FileProcessor(context)
        fileProcessor.start(true, 10) {
            Log.d(TAG, "File processor started")
        }
    }


    /**
     * As on the download side, only API 29 (Q) and below prompt, here for READ_EXTERNAL_STORAGE
     * with the lp_permission_upload_files text; newer releases call onGranted straight away.
     */
    private fun requestPermission(callback: PermissionCallback) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            PermissionHelper.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                R.string.lp_permission_upload_files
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

    fun startUpload(task: UploadTask) {
        // WebView cookies for the upload URL are preferred; if there are none, one auth_token
        // cookie is built from the task's authToken, e.g. authToken xyz gives "auth_token=xyz".
        var cookie: String? = CookieManager.getInstance().getCookie(task.url)
        if (cookie.isNullOrEmpty()) {
            cookie = "auth_token=${task.authToken}"
        }
        if (cookie == null) return

        // The native call receives null for its token parameter and the authToken as token2, along
        // with the presigned URL, bucket, object name and digest stored on the task. The returned
        // future is not kept, so the outcome is seen only through the listener callbacks on this
        // plugin.
        CoroutineScope(Dispatchers.IO).launch {
            uploadFileAsync(task.url, cookie, task.filePath, task.fileName, task.id.toString(), null,
                task.presignedUrl, task.bucket, task.objectName, task.digest, task.authToken, task.taskId, this@FileUploadPlugin, this@FileUploadPlugin)
        }
    }


    @PluginMethod
    fun selectFiles(call: PluginCall) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"  // Select all file types
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        startActivityForResult(call, intent, "uploadFileSelected")
    }

    /**
     * Collect picked uris, preferring multi-select (ClipData) over single-select (getData()).
     */
    private fun collectPickedUris(data: Intent): List<Uri> {
        val uris = ArrayList<Uri>()

        // Multi-select results arrive in ClipData, so it is checked first; the single data URI is
        // used only when ClipData is absent, and an empty list comes back when neither is set.
        val clipData = data.getClipData()
        if (clipData != null) {
            for (i in 0..<clipData.getItemCount()) {
                val item = clipData.getItemAt(i)
                val uri = item.getUri()
                uris.add(uri)
                item.uri.toString()
            }
        } else {
            val uri = data.data
            if (uri != null) {
                uris.add(uri)
                uri.toString()
            }
        }

        return uris
    }

    /**
     * Cancelled, data-less or empty picks resolve with {files: []} instead of rejecting, unlike
     * uploadFileSelected, which rejects on cancel or missing data. Non-empty picks go through the
     * permission check, and the call is handed to UploadPermissionCallback, since nothing here
     * resolves it on that path.
     */
    @Suppress("DEPRECATION")
    @ActivityCallback
    fun filesPickedForJs(call: PluginCall, result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            call.resolve(emptyPickResult())
            return
        }

        val data = result.data
        if (data == null) {
            call.resolve(emptyPickResult())
            return
        }

        val uris = collectPickedUris(data)
        if (uris.isEmpty()) {
            call.resolve(emptyPickResult())
            return
        }

        requestPermission(
            UploadPermissionCallback(
                uris,
                this,
                call
            )
        )
    }

    @PluginMethod
    fun pickFiles(call: PluginCall) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        // Routes the picker result to filesPickedForJs by name.
        startActivityForResult(call, intent, "filesPickedForJs")
    }

    fun emptyPickResult(): JSObject {
        return JSObject().put("files", JSArray())
    }

    /**
     * Start and resume differ only in the UploadRequestCallback constructor they use: start passes
     * the id before the plugin, and resume passes the plugin before the id.
     */
    @PluginMethod
    fun start(call: PluginCall) {
        val taskId = call.getInt("id")
        if (taskId == null) {
            call.reject("id empty, id=$taskId")
            return
        }

        requestPermission(UploadRequestCallback(call, taskId, this))
    }

    /**
     * Pause only signals the native side and resolves at once with status true; the row and its
     * file are kept.
     */
    @PluginMethod
    fun pause(call: PluginCall) {
        val taskId = call.getInt("id")
        if (taskId == null) {
            call.reject("id empty, id=$taskId")
            return
        }
        try {
            CoroutineScope(Dispatchers.IO).launch { uploadPause(taskId.toString()) }
            call.resolve(JSObject().put("status", true))
        } catch (e: Exception) {
            call.reject(e.message ?: "Unknown error")
        }
    }

    /**
     * Cancelling stops the native upload on its own coroutine, then deletes the row's file through
     * fileProcessor and removes the row before resolving. The stop is not awaited, so these
     * deletions can run while the native side is still finishing.
     */
    @PluginMethod
    fun cancel(call: PluginCall) {
        val taskId = call.getInt("id")
        if (taskId == null) {
            call.reject("id empty, id=$taskId")
            return
        }
        try {
            CoroutineScope(Dispatchers.IO).launch { uploadStop(taskId.toString()) }
            val task = LazyHolder.getInstance().uploadDao()?.findUploadById(taskId)

            if (task != null) {
                fileProcessor.deleteFile(task.filePath)
            }
            LazyHolder.getInstance().uploadDao()?.deleteUpload(taskId)
            call.resolve(JSObject().put("status", true))
        } catch (e: Exception) {
            call.reject(e.message ?: "Unknown error")
        }
    }

    @PluginMethod
    fun resume(call: PluginCall) {
        val taskId = call.getInt("id")
        if (taskId == null) {
            call.reject("id empty, id=$taskId")
            return
        }

        requestPermission(UploadRequestCallback(call, this, taskId))
    }

    /**
     * Reports the stored uploadedBytes and totalBytes as bytes and contentLength; an unknown id
     * resolves empty rather than rejecting.
     */
    @PluginMethod
    fun getTransferInfo(call: PluginCall) {
        val taskId = call.getInt("id")
        if (taskId == null) {
            call.reject("id empty, id=$taskId")
            return
        }

        try {
            val task = LazyHolder.getInstance().uploadDao()?.findUploadById(taskId)
            if (task != null) {
                val info = JSObject()
                info.put("bytes", task.uploadedBytes)
                info.put("contentLength", task.totalBytes)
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
     * Deletes the file named by the "savePath" key of the call data; a missing or empty path is
     * logged and rejected.
     */
    @PluginMethod
    fun clearData(call: PluginCall) {
        val filePath = call.getData().getString("savePath")
        if (filePath.isNullOrEmpty()) {
            Log.e(TAG, "clearData file path empty: $filePath")
            call.reject("clearData file path empty: $filePath")
            return
        }
        fileProcessor.deleteFile(filePath)
        call.resolve()
    }

    /**
     * Rejects when the picker returns a non-OK code or no data. Unlike filesPickedForJs, it passes
     * even an empty URI list on to the permission check, and it uses the UploadPermissionCallback
     * constructor that takes the plugin first.
     */
    @ActivityCallback
    fun uploadFileSelected(call: PluginCall, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                val uris = collectPickedUris(data)

                requestPermission(UploadPermissionCallback(this, uris, call))
            } else {
                call.reject("No data returned from file selection")
            }
        } else {
            call.reject("File selection was cancelled or failed")
        }
    }
    /**
     * Native method for async file upload with cookie support
     */
    external fun uploadFileAsync(
        url: String,
        cookies: String?,
        filePath: String,
        fileName: String,
        fileId: String,
        token: String?,
        presignedUrl: String?,
        bucket: String?,
        objectName: String?,
        digest: String?,
        token2: String?,
        taskId: String?,
        progressListener: TransferProgressListener?,
        resultListener: UploadResultListener?
    ): CompletableFuture<Boolean>

    /**
     * Native method to pause upload by file ID
     */
    external fun uploadPause(fileId: String?)

    /**
     * Native method to stop upload by file ID
     */
    external fun uploadStop(fileId: String?)


    /**
     * Writes uploaded_bytes and last_modified_at into the upload row through the DAO's delegate
     * cast to SQLiteDatabase. The stored total is not touched here; contentLength goes only to JS.
     * A failed write is printed, and the 'progress' event is emitted regardless.
     */
    override fun onProgress(bytes: Long, contentLength: Long, id: String) {
        val db = LazyHolder.getInstance().uploadDao()
        if (db != null) {
            val rowId = id.toInt()
            try {
                val values = ContentValues()

                values.put("uploaded_bytes", bytes)
                values.put("last_modified_at", System.currentTimeMillis())

                (db.delegate as SQLiteDatabase).update(
                    "upload",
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
     * On success the processed file and the row are deleted on the calling thread before the event
     * is sent; on failure both are kept. The event carries code 0 or 1, the numeric id and the
     * taskId string, e.g. (false, "timeout", "4", "t1") keeps row 4 and emits {code:1,
     * message:"timeout", id:4, taskId:"t1"}.
     */
    override fun onComplete(code: Boolean, message: String, id: String, taskId: String) {
        if (code) {
            val task = LazyHolder.getInstance().uploadDao()?.findUploadById(id.toInt())
            if (task != null) {
                fileProcessor.deleteFile(task.filePath)
            }
            LazyHolder.getInstance().uploadDao()?.deleteUpload(id.toInt())
        }
        val info = JSObject()
        info.put("code", if (code) 0 else 1)
        info.put("message", message)
        info.put("id", id.toInt())


        notifyListeners("uploadResult", info.put("taskId", taskId))
    }

    /**
     * Stores the generated task id on the upload and reports it to JS
     */
    override fun onTaskIdGenerated(fileId: String, taskId: String) {
        // The updated entity is written back through insertUpload, and an unknown file id is
        // ignored without an event. The event's id is the fileId string as received, not converted
        // to an int as in the other events.
        val task = LazyHolder.getInstance().uploadDao()?.findUploadById(fileId.toInt())

        if (task != null) {
            task.taskId = taskId
            LazyHolder.getInstance().uploadDao()?.insertUpload(task)

            val data = JSObject()
            data.put("taskId", taskId)
            notifyListeners("cloudUploadTaskId", data.put("id", fileId))
        }
    }

    /**
     * Loads the "transfer" native library on class initialisation, so the external upload
     * functions are bound before use.
     */
    companion object {
        init {
            System.loadLibrary("transfer")
        }
    }
}
