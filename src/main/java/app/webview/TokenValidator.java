package app.webview;

import com.google.firebase.messaging.FirebaseMessaging;

import app.capture.InitRunnable;
import app.capture.QueuedOperation;
import app.concurrent.Callback;
import app.concurrent.ResultCallback;
import app.tasks.ContinuationStep;
import app.tasks.ResourceCloser;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Type 0 schedules a "U" operation and type 1 an "S" operation. attach checks the token against
 * the tokeninfo endpoint.
 */
public final class TokenValidator implements ResultCallback, ContinuationStep {
  public final int type;
  public final String accessToken;

  /**
   * authService is ignored, and type is fixed at 0.
   */
  public TokenValidator(AuthService authService, String accessToken) {
    this.type = 0;
    this.accessToken = accessToken;
  }

  @Override
  public ResourceCloser then(Object client) {
    if (this.type == 1) {
      InitRunnable firebaseMessaging = (InitRunnable) client;
      Object messagingState = FirebaseMessaging.l;
      ResourceCloser navigateProfile = firebaseMessaging.schedule(new QueuedOperation("S", this.accessToken));
      firebaseMessaging.syncIfNeeded();
      return navigateProfile;
    }
    InitRunnable firebaseMessaging = (InitRunnable) client;
    Object messagingState = FirebaseMessaging.l;
    ResourceCloser navigateProfile = firebaseMessaging.schedule(new QueuedOperation("U", this.accessToken));
    firebaseMessaging.syncIfNeeded();
    return navigateProfile;
  }

  @Override
  public Object attach(Callback callback) {
    // The outcome reaches callback asynchronously through TokenInfoCallback.
    new OkHttpClient().newCall(new Request.Builder()
        .url("https://www.googleapis.com/oauth2/v3/tokeninfo?access_token=" + this.accessToken)
        .get()
        .build()).enqueue(new TokenInfoCallback(callback));
    // Returns a fixed tag naming the operation, not a result.
    return "AccessTokenIsValidOperationTag";
  }

  public TokenValidator(String accessToken, int type) {
    this.type = type;
    this.accessToken = accessToken;
  }
}
