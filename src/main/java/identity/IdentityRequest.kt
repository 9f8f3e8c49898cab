package identity

/** A request to the identity service; value is the string it sends. */
class IdentityRequest(@JvmField val value: String)
