/*
 * Finishes a file-upload plugin call once the permission result for a list of picked URIs arrives.
 * The constructor's argument order sets mode: (plugin, uris, call) gives 1, and (uris, plugin,
 * call) gives 0. In mode 0 a grant hands the URIs to fileProcessor.upload, and a denial resolves
 * the call with the plugin's empty pick result. In mode 1 a grant starts sendUris on an
 * IO-dispatcher coroutine, and a denial only logs.
 */
package transfer.upload;

import android.util.Log;

import app.core.UploadTarget;

import com.getcapacitor.PluginCall;
import com.dorsario.planeta.transfer.upload.FileUploadPlugin;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import permission.PermissionCallback;

public final class UploadPermissionCallback implements PermissionCallback {
    public final FileUploadPlugin plugin;
    public final List uris;
    public final PluginCall call;
    public final int mode;

    /**
     * Both constructors take the same types and differ only in order, so swapping plugin and uris
     * silently switches the mode.
     */
    public UploadPermissionCallback(FileUploadPlugin plugin, List uris, PluginCall call) {
        this.mode = 1;
        this.plugin = plugin;
        this.uris = uris;
        this.call = call;
    }

    // Mode 0 resolves the call with an empty pick result when permission is denied
    public UploadPermissionCallback(List uris, FileUploadPlugin plugin, PluginCall call) {
        this.mode = 0;
        this.uris = uris;
        this.plugin = plugin;
        this.call = call;
    }

    @Override
    public final void onGranted() {
        switch (this.mode) {
            case 0:
                {
                    // Copies the picked files and resolves the call with {files: [...]}.
                    this.plugin.fileProcessor.upload(this.uris, new UploadTarget(null, null, null), this.call);
                    break;
                }
            default:
                {
                    // Queues the picked files on the plugin's file processor for upload.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> this.plugin.fileProcessor.sendUris(this.uris, new UploadTarget(null, null, null), continuation));
                    // This resolves as soon as launch returns, before sendUris finishes, so the
                    // caller learns nothing of how the upload went.
                    this.call.resolve();
                }
        }

    }

    @Override
    public final void onDenied() {
        switch (this.mode) {
            case 0:
                Log.e(this.plugin.TAG, "User denied");
                this.call.resolve(this.plugin.emptyPickResult());
                break;
            default:
                // In mode 1 a denial only logs, and the call is neither resolved nor rejected.
                Log.e(this.plugin.TAG, "User denied");
        }

    }
}
