package i2

/** What a DataStore's in-memory cache holds. */
typealias c_2 = store.CacheState
