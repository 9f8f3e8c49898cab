package za

/** Told whether the network is available. */
typealias c_2 = (Boolean) -> Any?
