/*
 * Prepares the HTTP connection for Capacitor's request handler. setUrlParams rewrites the stored
 * url with extra query parameters. openConnection wraps the url's connection in a
 * PluginHttpConnection and applies the method, optional timeouts, the redirect setting and the
 * headers. build then returns that wrapped connection. setUrlParams must run before
 * openConnection, because the connection is opened from whatever url is stored at that moment.
 * addUrlParam writes one key=value pair for both the array path and the single-value path.
 */
package app.net.http;

import com.getcapacitor.JSObject;
import com.getcapacitor.plugin.util.CapacitorHttpUrlConnection;
import com.getcapacitor.plugin.util.HttpRequestHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public final class CapacitorUrlBuilder extends HttpRequestHandler.HttpURLConnectionBuilder {
    /**
     * Appends one key=value pair with no separator, so callers add the & themselves. With encoding
     * on, URLEncoder form-encodes both parts, so a space becomes + and a=b becomes a%3Db.
     */
    public static void addUrlParam(final StringBuilder builder, String key, String value, final boolean shouldEncode) {
        if (shouldEncode) {
            try {
                key = URLEncoder.encode(key, "UTF-8");
                value = URLEncoder.encode(value, "UTF-8");
            } catch (final UnsupportedEncodingException ex) {
                throw new RuntimeException(ex.getCause());
            }
        }

        builder.append(key).append("=").append(value);
    }

    @Override
    public CapacitorHttpUrlConnection build() {
        return (PluginHttpConnection) this.connection;
    }

    @Override
    public HttpRequestHandler.HttpURLConnectionBuilder openConnection() throws IOException {
        // The cast needs an http or https url; a connection for any other scheme throws
        // ClassCastException here.
        this.connection = new PluginHttpConnection((HttpURLConnection)this.url.openConnection());
        this.connection.setAllowUserInteraction(false);
        this.connection.setRequestMethod(this.method);

        // A null timeout or a null redirect flag means unset, so the connection keeps its own
        // default.
        final Integer connectTimeout = this.connectTimeout;
        if (connectTimeout != null) {
            this.connection.setConnectTimeout(connectTimeout);
        }

        final Integer readTimeout = this.readTimeout;
        if (readTimeout != null) {
            this.connection.setReadTimeout(readTimeout);
        }

        final Boolean disableRedirects = this.disableRedirects;
        if (disableRedirects != null) {
            this.connection.setDisableRedirects(disableRedirects);
        }

        this.connection.setRequestHeaders(this.headers);
        return this;
    }

    @Override
    public HttpRequestHandler.HttpURLConnectionBuilder setUrlParams(final JSObject urlParams, final boolean shouldEncode)
        throws MalformedURLException {
        final Iterator<String> keys = urlParams.keys();

        // With no parameters, the url is returned unchanged and is not rebuilt.
        if (!keys.hasNext()) {
            return this;
        }

        final String query = this.url.getQuery();
        // New pairs are appended after the existing query rather than replacing it.
        final StringBuilder urlQuery = new StringBuilder(query == null ? "" : query);
        while (keys.hasNext()) {
            final String key = keys.next();
            try {
                final StringBuilder builder = new StringBuilder();
                // An array value becomes repeated pairs joined by &, so key tag with [a, b] gives
                // tag=a&tag=b.
                final JSONArray values = urlParams.getJSONArray(key);

                for (int i = 0; i < values.length(); ++i) {
                    addUrlParam(builder, key, values.getString(i), shouldEncode);

                    if (i != values.length() - 1) {
                        builder.append("&");
                    }
                }

                if (urlQuery.length() > 0) {
                    urlQuery.append("&");
                }

                urlQuery.append(builder);
            } catch (final JSONException e) {
                if (urlQuery.length() > 0) {
                    urlQuery.append("&");
                }

                addUrlParam(urlQuery, key, urlParams.getString(key), shouldEncode);
            }
        }

        final StringBuilder urlWithParams = new StringBuilder();
        urlWithParams.append(this.url.getProtocol()).append("://").append(this.url.getAuthority()).append(this.url.getPath());
        if (urlQuery.length() > 0) {
            urlWithParams.append('?').append(urlQuery);
        }
        if (this.url.getRef() != null) {
            urlWithParams.append('#').append(this.url.getRef());
        }
        this.url = new URL(urlWithParams.toString());
        return this;
    }
}
