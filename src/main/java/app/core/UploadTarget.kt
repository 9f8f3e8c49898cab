package app.core

/**
 * Where shared files go: the JS `target` object `{driveType, path, params}`; the path and params
 * are those of the drive's root.
 */
class UploadTarget(
    val driveType: String?,
    rootPath: String?,
    rootParams: String?,
) {
    val path: String? = rootPath
    val params: String? = rootParams

    override fun toString(): String = "UploadTarget(driveType=$driveType, path=$path, params=$params)"
}
