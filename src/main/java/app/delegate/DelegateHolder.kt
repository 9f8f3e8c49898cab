package app.delegate

/** Holds the object that results are forwarded to (a PayloadReceiver). */
class DelegateHolder(@JvmField val delegate: Any?)
