package transfer.upload;

import android.util.Log;

import app.permission.PermissionCallback2;

import com.getcapacitor.PluginCall;
import com.google.android.recaptcha.internal.p6_2;
import com.google.android.recaptcha.internal.u5_2;
import com.dorsario.planeta.transfer.upload.FileUploadPlugin;

import coroutine.CoroutineLauncher;
import coroutine.Dispatchers;

import dispatch.BaseMultimap;

import java.util.List;

import schedulers.Instance;
import schedulers.TaskDispatcher;

public final class UploadPermissionCallback implements PermissionCallback2 {
    public final FileUploadPlugin plugin;
    public final List uris;
    public final PluginCall call;
    public final int mode;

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
    public final void onPermissionGranted() {
        switch (this.mode) {
            case 0:
                {
                    TaskDispatcher dispatcher = Dispatchers.DEFAULT;
                    CoroutineLauncher.launch(CoroutineLauncher.createScope(Instance.DISPATCHER), new u5_2(this.uris, this.plugin, this.call, null, 3));
                    break;
                }
            default:
                {
                    TaskDispatcher dispatcher = Dispatchers.DEFAULT;
                    CoroutineLauncher.launch(CoroutineLauncher.createScope(BaseMultimap.DISPATCHER), new p6_2(this.plugin, this.uris, this.call, null, 18));
                }
        }

    }

    @Override
    public final void onPermissionDenied() {
        switch (this.mode) {
            case 0:
                Log.e(this.plugin.TAG, "User denied");
                this.call.resolve(this.plugin.emptyPickResult());
                break;
            default:
                Log.e(this.plugin.TAG, "User denied");
        }

    }
}
