package permission

/**
 * Marks the activity that owns the permission-request queue (MainActivity and its
 * permissionRequests), so a plugin's permission request can be handed to it.
 */
interface PermissionHost
