package recaptcha;

import blockstore.Descriptor;

public final class RecaptchaParcels {
    /** Read before a request is written, so the parcel helpers are loaded. */
    public static final int MARKER = Descriptor.TOKEN;

    private RecaptchaParcels() {}
}
