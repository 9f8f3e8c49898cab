package yb

/** The filesystem folders a path can be relative to; V tells whether the folder is in external storage. */
enum class x_2(@JvmField val V: Boolean) {
    INTERNAL_CACHE(false),
    INTERNAL_FILES(false),
    EXTERNAL_CACHE(true),
    EXTERNAL_FILES(true),
    EXTERNAL_STORAGE(true),
    DOCUMENTS(true)
}
