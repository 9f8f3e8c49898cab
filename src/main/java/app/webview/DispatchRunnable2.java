/*
 * Runs on the holder's main handler and acts only for kind 0, delivering an availability result.
 * It cancels the pending timeout and forgets the cancellation signal. It then passes the status to
 * the consumer unless the holder is closed or slot 0 of the shared flag is already set. Other
 * kinds do nothing.
 */
package app.webview;

import android.os.CancellationSignal;

import java.util.function.Consumer;

public final class DispatchRunnable2 implements Runnable {
  public final int kind;
  public final Object firstArg;
  public final Object secondArg;
  public final Object thirdArg;
  public final Object fourthArg;
  public final Object fifthArg;
  public final Object sixthArg;

  public DispatchRunnable2(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg,
      Object fifthArg, Object sixthArg, int kind) {
    this.kind = kind;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
    this.thirdArg = thirdArg;
    this.fourthArg = fourthArg;
    this.fifthArg = fifthArg;
    this.sixthArg = sixthArg;
  }

  @Override
  public void run() {
    if (this.kind == 0) {
      RecentSaves recents = (RecentSaves) this.firstArg;
      DispatchRunnable timeoutTask = (DispatchRunnable) this.secondArg;
      CancellationSignal signal = (CancellationSignal) this.thirdArg;
      boolean[] finished = (boolean[]) this.fourthArg;
      Consumer resultConsumer = (Consumer) this.fifthArg;
      FileStatus status = (FileStatus) this.sixthArg;
      // Removing the timeout first keeps it from firing after the real result has arrived.
      recents.mainHandler.removeCallbacks(timeoutTask);
      recents.cancellationSignals.remove(signal);
      // The flag makes delivery happen at most once: if it is already set, this late status is
      // dropped.
      if (!recents.closed && !finished[0]) {
        finished[0] = true;
        resultConsumer.accept(status);
      }
    }
  }
}
