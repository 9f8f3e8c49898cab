/*
 * Wraps another CookieHandler so that sending cookies can be switched off per thread. When this
 * thread's flag is Boolean.TRUE, get returns no cookies, while put still forwards response cookies
 * to the delegate. With a null delegate, get returns an empty map and put does nothing.
 */
package app.net.http;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CookieHandlerWrapper extends CookieHandler {
    public static final ThreadLocal<Boolean> cookiesSuppressed = new ThreadLocal<>();

    public final CookieHandler delegate;

    public CookieHandlerWrapper(final CookieHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public Map<String, List<String>> get(final URI uri, final Map<String, List<String>> requestHeaders) throws IOException {
        // An unset flag reads as null, which counts as not suppressed.
        if (Boolean.TRUE.equals(cookiesSuppressed.get())) {
            return Collections.emptyMap();
        }

        if (this.delegate != null) {
            return this.delegate.get(uri, requestHeaders);
        }

        return Collections.emptyMap();
    }

    @Override
    public void put(final URI uri, final Map<String, List<String>> responseHeaders) throws IOException {
        if (this.delegate != null) {
            this.delegate.put(uri, responseHeaders);
        }
    }
}
