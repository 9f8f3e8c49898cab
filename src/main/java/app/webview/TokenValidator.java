/*
 * Serves two roles chosen by type. As a future resolver, it asks the Google tokeninfo endpoint
 * about the stored access token through OkHttp and hands the completer to TokenInfoCallback. As a
 * task continuation, it subscribes to (type 1) or unsubscribes from (any other type) a Firebase
 * messaging topic named by the same stored string.
 */
package app.webview;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import ee.forgr.capacitor.social.login.GoogleProvider;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class TokenValidator implements CallbackToFutureAdapter.Resolver<Boolean>, SuccessContinuation<Object, Void> {
  public final int type;
  public final String accessToken;

  /**
   * The provider argument is ignored, and type 0 selects the unsubscribe path in then.
   */
  public TokenValidator(GoogleProvider authService, String accessToken) {
    this.type = 0;
    this.accessToken = accessToken;
  }

  @Override
  public Task<Void> then(Object client) {
    if (this.type == 1) {
      // The messaging instance schedules the topic operation and syncs.
      return FirebaseMessaging.getInstance().subscribeToTopic(this.accessToken);
    }
    return FirebaseMessaging.getInstance().unsubscribeFromTopic(this.accessToken);
  }

  @Override
  public Object attachCompleter(CallbackToFutureAdapter.Completer<Boolean> callback) {
    // enqueue is asynchronous, so this returns at once and TokenInfoCallback completes the future
    // when the response or failure arrives.
    new OkHttpClient().newCall(new Request.Builder()
        .url("https://www.googleapis.com/oauth2/v3/tokeninfo?access_token=" + this.accessToken)
        .get()
        .build()).enqueue(new TokenInfoCallback(callback));
    // CallbackToFutureAdapter uses the returned object only as a debug label for the future.
    return "AccessTokenIsValidOperationTag";
  }

  public TokenValidator(String accessToken, int type) {
    this.type = type;
    this.accessToken = accessToken;
  }
}
