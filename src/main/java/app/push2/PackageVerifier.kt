/*
 * Resolves an intent to its single handling app and returns that app's PackageInfo with
 * signatures. It returns null when the intent matches no activity or several, the package cannot
 * be found, or none of its signatures matches a TrustedSignatures entry.
 */
package app.push2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import trust.TrustedSignatures

fun findTrustedPackageInfo(context: Context, intent: Intent): PackageInfo? =
    context.run {
        // Only a single resolving activity whose package is signed with a trusted signature is accepted
        packageManager.queryIntentActivities(intent, 0)
            .takeIf { it.size == 1 }
            ?.let { packageManager.resolveActivity(intent, 0) }
            ?.let { info ->
                try {
                    packageManager.getPackageInfo(info.activityInfo.packageName, PackageManager.GET_SIGNATURES)
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
            }
            ?.takeIf {
                // A null signatures array is treated as empty, so such a package is rejected.
                val nativeSignatures = it.signatures.orEmpty()
                TrustedSignatures.signatures.any{
                    nativeSignatures.any{ signature -> signature.toCharsString() == it }
                }
            }

    }
