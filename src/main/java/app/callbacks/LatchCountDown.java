package app.callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

/** Counts the latch down when the task completes, however it ended. */
public final class LatchCountDown implements OnCompleteListener {
    public final CountDownLatch latch;
    public final int kind;

    public LatchCountDown(CountDownLatch latch, int kind) {
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        latch.countDown();
    }
}
