package barcode;

import app.push2.Config;

/** Turns scanner options into the options part of a log event: the barcode formats asked for. */
public final class OptionsMapper {
    private OptionsMapper() {
    }

    public static Object map(Config options) {
        return Integer.valueOf(options.formats);
    }
}
