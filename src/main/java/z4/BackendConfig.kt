package z4

/**
 * Settings of the transport backend: read timeout in ms and the encoder of batches, whose
 * [Encoder.config] describes how values are written.
 */
class BackendConfig(@JvmField val readTimeout: Int, @JvmField val dataEncoder: Encoder) {
    class Encoder(@JvmField val config: Any)
}
