package w6

import android.os.Parcelable

/** A reCAPTCHA base request. */
interface RecaptchaBaseRequest : Parcelable
