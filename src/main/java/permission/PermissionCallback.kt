package permission

/**
 * Answer to a runtime-permission request made by a plugin: exactly one of the two is called.
 */
interface PermissionCallback {
    fun onGranted()

    fun onDenied()
}
