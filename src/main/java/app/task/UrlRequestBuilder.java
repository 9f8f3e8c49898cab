/*
 * Collects the settings of one HTTP request and passes them to RequestEngine.createRequest in
 * build. url and executor are required at construction, headers accumulate through addHeader, and
 * setting an upload provider defaults the method to POST. build falls back to GET when no method
 * was set, so the method depends on whether setUploadProvider ran first.
 */
package app.task;

import android.util.Log;

import com.google.android.recaptcha.internal.CronetBodyCallback;

import org.chromium.net.UrlRequest;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.push2.HttpRequest;

public final class UrlRequestBuilder {
    public final String url;
    public final CronetBodyCallback callback;
    public final RequestEngine engine;
    /**
     * longOption and priority are fixed values passed unchanged to createRequest by build.
     */
    public final long longOption = -1L;
    public final Executor executor;
    public int intOption;
    public String method;
    public UploadProvider uploadDataProvider;
    public Executor uploadExecutor;
    /**
     * Holds name and value entries in insertion order and keeps duplicates.
     */
    public final ArrayList headers = new ArrayList();
    public final int priority = UrlRequest.Builder.REQUEST_PRIORITY_MEDIUM;
    public boolean boolOption;

    public UrlRequestBuilder(String url, CronetBodyCallback callback, Executor executor, RequestEngine requestEngine) {
        Objects.requireNonNull(url, "URL is required.");
        this.url = url;
        this.callback = callback;
        Objects.requireNonNull(executor, "Executor is required.");
        this.executor = executor;
        this.engine = requestEngine;
    }

    public final UrlRequestBuilder addHeader(String name, String value) {
        Objects.requireNonNull(name, "Invalid header name.");
        Objects.requireNonNull(value, "Invalid header value.");
        // Accept-Encoding headers are ignored
        if ("Accept-Encoding".equalsIgnoreCase(name)) {
            if (Log.isLoggable("UrlRequestBuilder", Log.DEBUG)) {
                new Exception();
            }
            return this;
        }
        this.headers.add(new AbstractMap.SimpleEntry(name, value));
        return this;
    }

    public final HttpRequest build() {
        String method = this.method;
        if (method == null) {
            method = "GET";
        }
        return this.engine.createRequest(this.url, this.callback, this.executor, this.priority, this.boolOption, this.intOption, this.longOption, method, this.headers, this.uploadDataProvider, this.uploadExecutor);
    }

    public final UrlRequestBuilder setUploadProvider(UploadProvider uploadDataProvider, Executor executor) {
        this.uploadDataProvider = uploadDataProvider;
        // The provider itself may be null, but a null executor throws NullPointerException before
        // anything else changes.
        Objects.requireNonNull(executor, "Invalid UploadDataProvider Executor.");
        this.uploadExecutor = executor;
        // A method set earlier, such as PUT, is kept; only a null method becomes POST.
        if (this.method == null) {
            this.method = "POST";
        }
        return this;
    }
}
