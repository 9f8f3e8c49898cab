/*
 * Capacitor connection subclass that also keeps the raw HttpURLConnection it wraps, in a public
 * field for direct access.
 */
package app.net.http;

import com.getcapacitor.plugin.util.CapacitorHttpUrlConnection;

import java.net.HttpURLConnection;

public final class PluginHttpConnection extends CapacitorHttpUrlConnection {
    public final HttpURLConnection httpUrlConnection;

    public PluginHttpConnection(final HttpURLConnection httpUrlConnection) {
        super(httpUrlConnection);
        this.httpUrlConnection = httpUrlConnection;
    }
}
