package recaptcha;

import com.google.android.gms.tasks.TaskCompletionSource;

import blockstore.Stub;

/** The status callback binder of a reCAPTCHA call; settles {@code callback}'s task. */
public class RecaptchaCallback extends Stub {
    public RecaptchaCallback(TaskCompletionSource callback, int kind) {
        super(callback, kind);
    }
}
