package app.webview;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes the completer with whether Google's tokeninfo reports the access token valid for more
 * than 5 more seconds. A failed request completes with false; a network error or a malformed body
 * fails the completer.
 */
public final class TokenInfoCallback implements Callback {
    public final CallbackToFutureAdapter.Completer<Boolean> completer;

    public TokenInfoCallback(CallbackToFutureAdapter.Completer<Boolean> completer) {
        this.completer = completer;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        completer.setException(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            completer.set(false);
            return;
        }
        ResponseBody body = response.body();
        if (body == null) {
            completer.setException(new RuntimeException("Invalid tokeninfo response: no body"));
            return;
        }
        try {
            completer.set(Integer.parseInt(new JSONObject(body.string()).getString("expires_in")) > 5);
        } catch (JSONException | NumberFormatException e) {
            completer.setException(new RuntimeException("Invalid tokeninfo response", e));
        }
    }
}
