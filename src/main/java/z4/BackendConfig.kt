package z4

import com.google.firebase.encoders.DataEncoder

/** Settings of the transport backend: read timeout in ms and the JSON encoder of batches. */
class BackendConfig(@JvmField val readTimeout: Int, @JvmField val dataEncoder: DataEncoder)
