package libraryinfo

/** A library name and its version, as Firebase's platform-info components report them. */
data class LibraryVersion(@JvmField val libraryName: String, @JvmField val version: String)
