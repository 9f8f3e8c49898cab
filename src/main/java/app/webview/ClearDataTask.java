package app.webview;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

import app.push2.WebStorageHelper;

/**
 * Kind 0 starts clearing a storage. Any other kind finishes by detaching it and deleting it.
 */
public final class ClearDataTask implements Runnable {
    public final int kind;
    public final AppStorage storage;
    public final Runnable onDone;

    public ClearDataTask(AppStorage storage, Runnable onDone, int kind) {
        this.kind = kind;
        this.storage = storage;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AppStorage storage = this.storage;
                Runnable onDone = this.onDone;
                ClearDataTask cleanup = new ClearDataTask(storage, onDone, 1);
                boolean retained = storage.settings.getRetainedIds().contains(storage.handle.substring(21));
                // Retained storages with a cookie manager clear cookies first, and the cookie
                // callback carries on from there.
                if (retained) {
                    CookieManager cookieManager = storage.plugin;
                    if (cookieManager != null) {
                        cookieManager.removeAllCookies(new CookiesClearedCallback(1, storage, onDone));
                        return;
                    }
                }
                if (retained) {
                    storage.removeAll(onDone);
                } else {
                    WebStorage webStorage = storage.row1;
                    if (webStorage == null) {
                        cleanup.run();
                    } else {
                        try {
                            // If deleting web storage throws, cleanup still runs, so onDone is
                            // reached either way.
                            WebStorageHelper.deleteAllData(webStorage, cleanup);
                        } catch (RuntimeException e) {
                            cleanup.run();
                        }
                    }
                }
                return;
            }
            default: {
                Runnable onDone = this.onDone;
                AppStorage storage = this.storage;
                storage.plugin = null;
                storage.row1 = null;
                String handle = storage.handle;
                // The map entry is removed only while it still points at this storage.
                AppStorage.instances.remove(handle, storage);
                try {
                    AppStorage.delete(handle);
                } finally {
                    storage.removeAll(onDone);
                }
                return;
            }
        }
    }
}
