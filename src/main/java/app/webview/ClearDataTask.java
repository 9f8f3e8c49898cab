/*
 * Clears the web data of one account profile in two stages, chosen by kind. Stage 0 checks whether
 * the profile key, minus its first 21 characters, is still listed in the account store. If it is,
 * stage 0 removes only cookies, or releases the profile directly when there is no cookie manager.
 * If it is not, stage 0 deletes all browsing data and then runs stage 1. Stage 1 drops the cookie
 * and storage handles, unregisters and deletes the profile, and releases it with onDone.
 */
package app.webview;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

import androidx.webkit.WebStorageCompat;

public final class ClearDataTask implements Runnable {
    public final int kind;
    public final AccountProfile storage;
    public final Runnable onDone;

    public ClearDataTask(AccountProfile storage, Runnable onDone, int kind) {
        this.kind = kind;
        this.storage = storage;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AccountProfile storage = this.storage;
                Runnable onDone = this.onDone;
                ClearDataTask cleanup = new ClearDataTask(storage, onDone, 1);
                boolean retained = storage.accountStore.getStringValues().contains(storage.accountKey.substring(21));
                if (retained) {
                    CookieManager cookieManager = storage.cookieManager;
                    if (cookieManager != null) {
                        cookieManager.removeAllCookies(new TaggedValueCallback(1, storage, onDone));
                        return;
                    }
                }
                if (retained) {
                    storage.release(onDone);
                } else {
                    WebStorage webStorage = storage.webStorage;
                    if (webStorage == null) {
                        // When there is no WebStorage handle, or deleteBrowsingData throws, stage
                        // 1 runs at once on this thread, so the profile is still deleted and
                        // released.
                        cleanup.run();
                    } else {
                        try {
                            WebStorageCompat.deleteBrowsingData(webStorage, cleanup);
                        } catch (RuntimeException e) {
                            cleanup.run();
                        }
                    }
                }
                return;
            }
            default: {
                Runnable onDone = this.onDone;
                AccountProfile storage = this.storage;
                storage.cookieManager = null;
                storage.webStorage = null;
                String handle = storage.accountKey;
                AccountProfile.activeProfiles.remove(handle, storage);
                try {
                    AccountProfile.deleteProfile(handle);
                } finally {
                    // release is in finally, so onDone is still passed on if deleteProfile throws.
                    storage.release(onDone);
                }
                return;
            }
        }
    }
}
