package app.webview;

import android.util.Log;

import app.concurrent.Callback;
import app.tasks.SuccessListener;

import ee.forgr.capacitor.social.login.GoogleProvider;

public final class AuthFailureListener implements SuccessListener {
  public final int kind;
  public final Callback callback;

  public AuthFailureListener(Callback callback, int kind) {
    this.kind = kind;
    this.callback = callback;
  }

  /**
   * Kind 0 fails with a generic message and keeps the cause only in the log. Other kinds hand both
   * to GoogleProvider.b.
   */
  @Override
  public void onException(Exception exception) {
    if (this.kind == 0) {
      RuntimeException authException = new RuntimeException("Failed to authorize");
      this.callback.fail(authException);
      Log.e("GoogleProvider", "Failed to authorize", exception);
    } else {
      GoogleProvider.b(this.callback, exception);
    }
  }
}
