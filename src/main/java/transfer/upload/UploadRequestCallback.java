/*
 * Acts on a permission grant for an upload request by either resuming a stored upload (mode 0) or
 * building, saving and starting a new one (mode 1) from the call's parameters. Both paths reach
 * the upload store through LazyHolder's DAO, start work through FileUploadPlugin.startUpload, and
 * resolve with {status: true}. Exceptions from the store or from starting become a rejection with
 * the exception's message, or "Unknown error" when it has none. A denial in either mode only
 * writes an error log.
 */
package transfer.upload;

import android.util.Log;

import app.push2.LazyHolder;
import app.push2.UploadTaskStore;
import app.wrapper.WrappedDelegate;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.android.recaptcha.internal.BoundFunctionReference;
import com.dorsario.planeta.transfer.upload.FileUploadPlugin;

import config.LazyConfig;

import upload.UploadTask;

import java.io.File;

import permission.PermissionCallback;

public final class UploadRequestCallback implements PermissionCallback {
    public final PluginCall call;
    public final FileUploadPlugin plugin;
    public final Integer uploadId;
    public final int mode;

    /**
     * The (call, uploadId, plugin) order gives mode 1, and the (call, plugin, uploadId) order
     * below gives mode 0.
     */
    public UploadRequestCallback(PluginCall call, Integer uploadId, FileUploadPlugin plugin) {
        this.mode = 1;
        this.call = call;
        this.uploadId = uploadId;
        this.plugin = plugin;
    }

    // Mode 0 resumes an existing upload, mode 1 creates a new one
    public UploadRequestCallback(PluginCall call, FileUploadPlugin plugin, Integer uploadId) {
        this.mode = 0;
        this.call = call;
        this.plugin = plugin;
        this.uploadId = uploadId;
    }

    @Override
    public final void onGranted() {
        switch (this.mode) {
            case 0:
                {
                    // baseUrl is optional when resuming, and a null or empty value keeps the
                    // stored URL.
                    String baseUrl = this.call.getString("baseUrl");
                    FileUploadPlugin plugin = this.plugin;

                    try {
                        WrappedDelegate uploads = LazyHolder.getInstance().getUploadDao();
                        // An unavailable DAO is treated like an unknown id, so the call resolves
                        // with no data instead of rejecting.
                        UploadTask it = uploads == null ? null : uploads.findUploadById(this.uploadId);
                        if (it != null) {
                            // Store a changed base URL before resuming
                            if (baseUrl != null && baseUrl.length() != 0 && !it.url.equals(baseUrl)) {
                                it.url = baseUrl;
                                // The DAO is looked up again, and if it is now unavailable the new
                                // URL is used for this start but not saved.
                                WrappedDelegate updatedUploads = LazyHolder.getInstance().getUploadDao();
                                if (updatedUploads != null) {
                                    updatedUploads.insertUpload(it);
                                }
                            }

                            // Starting uses the in-memory task, so the updated URL applies even
                            // when the save was skipped.
                            plugin.startUpload(it);
                            this.call.resolve((new JSObject()).put("status", true));
                        } else {
                            this.call.resolve();
                        }
                    } catch (Exception e) {
                        String message = e.getMessage();
                        this.call.reject(message == null ? "Unknown error" : message);
                    }
                    break;
                }
            default:
                {
                    FileUploadPlugin plugin = this.plugin;
                    // Every parameter except fileType falls back to an empty string, so fileType
                    // is the only one that can be null.
                    String baseUrl = this.call.getString("baseUrl", "");
                    String repoId = this.call.getString("repoId", "");
                    String fileType = this.call.getString("fileType");
                    String filePath = this.call.getString("filePath", "");
                    String uploadPath = this.call.getString("uploadPath", "");
                    String uniqueIdentifier = this.call.getString("uniqueIdentifier", "");
                    String account = this.call.getString("account", "");
                    String node = this.call.getString("node", "");
                    String authToken = this.call.getString("auth_token", "");
                    // "File error" is returned only when filePath comes back null, because a
                    // missing key falls back to the empty default.
                    File file = filePath != null ? new File(filePath) : null;
                    if (file == null) {
                        this.call.reject("File error");
                    } else {
                        UploadTask it = new UploadTask();
                        it.uploadedBytes = 0L;
                        it.uploadPath = uploadPath;
                        it.fileName = file.getName();
                        it.filePath = filePath;
                        it.fileType = fileType;
                        it.repoId = repoId;
                        // File.length() returns 0 when the path does not exist, so a bad path
                        // gives a task with totalBytes 0 rather than an error.
                        it.totalBytes = file.length();
                        // The id comes from the caller instead of being generated, so a reused id
                        // refers to the same record.
                        it.id = this.uploadId;
                        it.node = node;
                        it.account = account;
                        it.uniqueIdentifier = uniqueIdentifier;
                        it.url = baseUrl;
                        it.lastModifiedAt = System.currentTimeMillis();
                        it.authToken = authToken;

                        try {
                            WrappedDelegate uploads = LazyHolder.getInstance().getUploadDao();
                            // Unlike the resume path, a missing DAO is an error here, and the
                            // catch below turns it into a rejection with this message.
                            if (uploads == null) {
                                throw new IllegalStateException("Upload database unavailable");
                            }

                            // Saves the upload and then starts it through the plugin
                            UploadTaskStore.persistUploadTask(uploads, it, new BoundFunctionReference(1, plugin, FileUploadPlugin.class, "startUpload", "startUpload(Lcom/dorsario/planeta/transfer/upload/database/UploadModel;)V", 0, 3));
                            // Success is reported once persistUploadTask returns without throwing.
                            this.call.resolve((new JSObject()).put("status", true));
                        } catch (Exception e) {
                            String message = e.getMessage();
                            this.call.reject(message == null ? "Unknown error" : message);
                        }
                    }
                }
        }

    }

    @Override
    public final void onDenied() {
        switch (this.mode) {
            case 0:
                Log.e(this.plugin.TAG, "User denied");
                break;
            default:
                Log.e(this.plugin.TAG, "User denied");
        }

    }
}
