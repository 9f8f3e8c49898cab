package app.core

/**
 * Where shared files go: the JS `target` object `{driveType, path, params}`.
 */
data class UploadTarget(
    val driveType: String?,
    val path: String?,
    val params: String?,
)
