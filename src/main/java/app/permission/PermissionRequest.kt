/*
 * Holds one queued request's permissions, rationale and callback, plus two mutable flags.
 */
package app.permission

/**
 * Pending permission request.
 */
class PermissionRequest(
    val permissions: Array<String>,
    val rationale: Int,
    val callback: (Boolean) -> Unit
) {
    var rationaleShown: Boolean = false
    var launched: Boolean = false
}
