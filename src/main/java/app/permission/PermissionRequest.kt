package app.permission

/**
 * Pending permission request.
 */
class PermissionRequest(
    val permissions: Array<String>,
    val requestCode: Int,
    val callback: (Boolean) -> Unit
) {
    /**
     * Both flags start false for a newly created request.
     */
    var started: Boolean = false
    var completed: Boolean = false
}
