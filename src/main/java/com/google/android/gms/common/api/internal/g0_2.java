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
 * Waits for Google Play services to be installed (b: where it is registered). Then it ends the
 * holder's wait: the resolution's state is cleared, the manager is told (message 3), the
 * "updating" dialog closes and the receiver unregisters.
 */
public class g0_2 extends BroadcastReceiver {
    public final TypedHolder holder;
    public Context b;

    public g0_2(TypedHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if ("com.google.android.gms".equals(data != null ? data.getSchemeSpecificPart() : null)) {
            z_2 resolution = (z_2) ((TaskRunnable) holder.first).argument;
            resolution.X.set(null);
            Handler handler = resolution.b0.n;
            handler.sendMessage(handler.obtainMessage(3));
            AlertDialog dialog = (AlertDialog) holder.second;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            synchronized (this) {
                if (b != null) {
                    b.unregisterReceiver(this);
                }
                b = null;
            }
        }
    }
}
