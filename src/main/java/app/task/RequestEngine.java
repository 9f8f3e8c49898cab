/*
 * A single-method factory: createRequest builds an HttpRequest from a URL, a body callback with
 * its executor, the priority, the method, the headers and an upload provider with its own
 * executor.
 */
package app.task;

import com.google.android.recaptcha.internal.CronetBodyCallback;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import app.push2.HttpRequest;

/** Creates a request from the options a UrlRequestBuilder collected. */
public interface RequestEngine {
    HttpRequest createRequest(String url, CronetBodyCallback callback, Executor executor, int priority, boolean boolOption,
            int intOption, long longOption, String method, ArrayList headers, UploadProvider uploadProvider,
            Executor uploadExecutor);
}
