/*
 * Holds the Capacitor chrome client and the pending chooser holder, which TaggedValueCallback
 * clears once it answers.
 */
package app.webview;

import com.getcapacitor.BridgeWebChromeClient;

import app.core.TypedHolder;

public final class FileChooserState {
    public final BridgeWebChromeClient chromeClient;
    public TypedHolder chooser;

    public FileChooserState(BridgeWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }
}
