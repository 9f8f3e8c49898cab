package recaptcha;

import android.os.IBinder;
import android.os.Parcel;

import blockstore.BaseProxy;

/** Proxy of the reCAPTCHA base service. */
public class RecaptchaService extends BaseProxy {
    public RecaptchaService(IBinder remote) {
        super(remote, "com.google.android.gms.recaptchabase.internal.IRecaptchaBaseService");
    }

    /** Sends {@code data} as call {@code code} and checks the reply for an exception. */
    public void transactRequest(int code, Parcel data) {
        transactAndReadExceptionReturnVoid(code, data);
    }
}
