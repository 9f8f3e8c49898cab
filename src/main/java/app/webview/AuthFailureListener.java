package app.webview;

import android.util.Log;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.android.gms.tasks.OnFailureListener;

public final class AuthFailureListener implements OnFailureListener {
  public final int kind;
  public final CallbackToFutureAdapter.Completer<?> callback;

  public AuthFailureListener(CallbackToFutureAdapter.Completer<?> callback, int kind) {
    this.kind = kind;
    this.callback = callback;
  }

  /**
   * Kind 0 fails with a generic message and keeps the cause only in the log. Other kinds hand both
   * on: the completer fails with the cause itself.
   */
  @Override
  public void onFailure(Exception exception) {
    if (this.kind == 0) {
      RuntimeException authException = new RuntimeException("Failed to authorize");
      this.callback.setException(authException);
      Log.e("GoogleProvider", "Failed to authorize", exception);
    } else {
      this.callback.setException(exception);
    }
  }
}
