package primitives

import com.google.crypto.tink.proto.Keyset
import com.google.crypto.tink.proto.KeysetInfo

/** Keyset helpers. */
object KeysetUtil {
    @JvmField
    val initMarker: ClassLoader? = KeysetUtil::class.java.classLoader

    /** The keyset's description without key material: primary id and, per key, type, status, id and prefix. */
    @JvmStatic
    fun getKeysetInfo(keyset: Keyset): KeysetInfo {
        val info = KeysetInfo.newBuilder().setPrimaryKeyId(keyset.primaryKeyId)
        for (key in keyset.keyList) {
            info.addKeyInfo(
                KeysetInfo.KeyInfo.newBuilder()
                    .setTypeUrl(key.keyData.typeUrl)
                    .setStatus(key.status)
                    .setOutputPrefixType(key.outputPrefixType)
                    .setKeyId(key.keyId)
                    .build()
            )
        }
        return info.build()
    }
}
