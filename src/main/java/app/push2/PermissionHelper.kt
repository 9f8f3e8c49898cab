package app.push2

import androidx.annotation.StringRes
import app.permission.PermissionTask
import com.getcapacitor.Plugin

/**
 * Entry point for a plugin's runtime-permission request: hands it to the host activity's
 * permission queue, which shows [rationale] when needed and answers [callback] once.
 */
object PermissionHelper {
    @JvmStatic
    fun requestPermissions(
        plugin: Plugin,
        permissions: Array<String>,
        @StringRes rationale: Int,
        callback: (Boolean) -> Unit,
    ) {
        PermissionTask(plugin.activity, callback, permissions, rationale, 0).run()
    }
}
