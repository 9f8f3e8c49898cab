/*
 * Dispatches a WebView value callback by kind. Kind 0 passes a file chooser's chosen URIs on to
 * the callback stored in its holder. Any other kind finishes tearing down an account profile once
 * a Boolean result arrives, and that result is ignored.
 */
package app.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

import app.core.TypedHolder;

public final class TaggedValueCallback implements ValueCallback {
    public final int kind;
    public final Object target;
    public final Object extra;

    public TaggedValueCallback(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        switch (this.kind) {
            case 0: {
                FileChooserState fileChooserState = (FileChooserState) this.target;
                TypedHolder typedHolder = (TypedHolder) this.extra;
                Uri[] uris = (Uri[]) obj;
                // The pending chooser is cleared only if it is still this one, so a newer chooser
                // isn't dropped.
                if (fileChooserState.chooser == typedHolder) {
                    fileChooserState.chooser = null;
                }
                ValueCallback valueCallback = (ValueCallback) typedHolder.second;
                // Both holder fields are nulled before delivery, so a repeated call on this holder
                // finds nothing and the URIs are passed on at most once.
                typedHolder.second = null;
                typedHolder.first = null;
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(uris);
                }
                return;
            }
            default: {
                AccountProfile accountProfile = (AccountProfile) this.target;
                String accountKey = accountProfile.accountKey;
                Runnable runnable = (Runnable) this.extra;
                Boolean result = (Boolean) obj;
                try {
                    accountProfile.cookieManager.flush();
                    accountProfile.cookieManager = null;
                    accountProfile.webStorage = null;
                    // remove(key, value) drops the entry only while it still maps to this profile.
                    AccountProfile.activeProfiles.remove(accountKey, accountProfile);
                    // deleteStaleProfiles runs only when the key, past its first 21 characters, is
                    // no longer among the stored values.
                    if (!accountProfile.accountStore.getStringValues().contains(accountKey.substring(21))) {
                        AccountProfile.deleteStaleProfiles(accountProfile.appContext);
                    }
                } finally {
                    // release runs in finally, so the runnable is handed over even if flushing or
                    // cleanup throws.
                    accountProfile.release(runnable);
                }
                return;
            }
        }
    }
}
