package recaptcha;

import blockstore.ServiceHolder;

/** The connected reCAPTCHA client; getService() gives its service proxy. */
public interface RecaptchaClient extends ServiceHolder {
}
