package com.google.android.gms.common.api.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Handler;

import app.core.TypedHolder;
import app.runner.TaskRunnable;

/**
 * Waits for Google Play services to be installed (context: where it is registered). Then it ends
 * the holder's wait: the resolution's state is cleared, the manager is told (message 3), the
 * "updating" dialog closes and the receiver unregisters.
 */
public class PackageAddedReceiver extends BroadcastReceiver {
    public final TypedHolder holder;
    public Context context;

    public PackageAddedReceiver(TypedHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if ("com.google.android.gms".equals(data != null ? data.getSchemeSpecificPart() : null)) {
            ConnectionErrorResolver resolution = (ConnectionErrorResolver) ((TaskRunnable) holder.first).argument;
            resolution.failure.set(null);
            Handler handler = resolution.manager.handler;
            handler.sendMessage(handler.obtainMessage(3));
            AlertDialog dialog = (AlertDialog) holder.second;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            synchronized (this) {
                if (this.context != null) {
                    this.context.unregisterReceiver(this);
                }
                this.context = null;
            }
        }
    }
}
