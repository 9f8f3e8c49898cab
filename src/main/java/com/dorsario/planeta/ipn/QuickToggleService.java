/*
 * Quick Settings tile that opens the app's launch activity and collapses the panel when tapped.
 * The static tile field, guarded by the shared lock, holds the current tile only between
 * onStartListening and onStopListening, and each start marks the tile inactive.
 */
package com.dorsario.planeta.ipn;

import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

/*
 * IPN quick toggle
 * */
public class QuickToggleService extends TileService {
    /**
     * The lock is static, so every access to the static tile shares one monitor.
     */
    public static final Object lock = new Object();
    public static Tile tile;

    @Override
    public final void onClick() {
        synchronized (lock) {
        }

        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivityAndCollapse(intent);
    }

    @Override
    public final void onStartListening() {
        synchronized (lock) {
            tile = getQsTile();
        }

        Tile qsTile;

        synchronized (lock) {
            qsTile = tile;
        }

        // getQsTile may yield null, and then nothing is updated.
        if (qsTile == null) return;

        qsTile.setState(Tile.STATE_INACTIVE);
        qsTile.updateTile();
    }

    @Override
    public final void onStopListening() {
        synchronized (lock) {
            tile = null;
        }
    }
}
