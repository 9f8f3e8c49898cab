package primitive;

import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.OutputPrefixType;

/** One key of a primitive set: its primitive, its ciphertext prefix, status and prefix type. */
public final class KeyEntry {
    public final Object primitive;
    public final byte[] identifier;
    public final KeyStatusType status;
    public final OutputPrefixType outputPrefixType;

    public KeyEntry(Object primitive, byte[] identifier, KeyStatusType status, OutputPrefixType outputPrefixType) {
        this.primitive = primitive;
        this.identifier = identifier;
        this.status = status;
        this.outputPrefixType = outputPrefixType;
    }

    public byte[] getIdentifier() {
        return identifier;
    }
}
