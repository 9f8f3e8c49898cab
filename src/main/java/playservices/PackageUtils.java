/*
 * Reports whether a package has an install session open, falling back to whether its application
 * entry is enabled.
 */
package playservices;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

/** Whether a package is being installed or updated. */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static boolean isPackageUpdating(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            for (PackageInstaller.SessionInfo session : pm.getPackageInstaller().getAllSessions()) {
                if (packageName.equals(session.getAppPackageName())) {
                    return true;
                }
            }
            // Reached only when no session names the package; the flag also finds packages that
            // were uninstalled with their data kept.
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            return info.enabled;
        } catch (Exception e) {
            // Any failure, such as an unknown package name, gives false.
            return false;
        }
    }
}
