package quirks;

import androidx.camera.core.impl.Quirks;

/** The camera quirks of this device. */
public final class DeviceQuirks {
    public static final Quirks QUIRKS = androidx.camera.camera2.internal.compat.quirk.DeviceQuirks.getAll();

    private DeviceQuirks() {}
}
