package store

/** What a DataStore's in-memory cache holds; a higher version is newer. */
sealed class CacheState(@JvmField val version: Int)

/** Nothing read yet. */
class Uninitialized private constructor() : CacheState(-1) {
    companion object {
        @JvmField
        val INSTANCE = Uninitialized()
    }
}

/** Data read from storage at a version. */
class DataState(@JvmField val value: Any?, version: Int) : CacheState(version)

/** The last read failed. */
class ReadFailed(@JvmField val exception: Throwable, version: Int) : CacheState(version)

/** The store is closed for good. */
class FinalState(@JvmField val exception: Throwable) : CacheState(Int.MAX_VALUE)
