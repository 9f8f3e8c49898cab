package x8

/** A value could not be encoded. */
typealias EncodeFailure = com.google.firebase.encoders.EncodingException
