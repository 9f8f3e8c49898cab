package verification;

import android.os.Parcelable;

/** The request a reCAPTCHA verification call sends. */
public interface VerificationRequest extends Parcelable {
}
