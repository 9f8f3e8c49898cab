package messaging;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

/** One request to the messaging service: its id (matched by the reply), what, data and kind. */
public class ReceiverMessage {
    public final int requestId;
    public final int what;
    public final Bundle data;
    public final int kind;
    public final TaskCompletionSource completion = new TaskCompletionSource();

    public ReceiverMessage(int requestId, int what, Bundle data, int kind) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
        this.kind = kind;
    }

    public void fail(Exception e) {
        completion.trySetException(e);
    }

    public void succeed(Bundle reply) {
        completion.trySetResult(reply);
    }
}
