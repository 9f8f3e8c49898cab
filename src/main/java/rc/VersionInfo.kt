package rc

/** The Android SDK level the code runs on (Build.VERSION.SDK_INT), or null off Android. */
object VersionInfo {
    @JvmField
    val sdkVersion: Int? = try {
        Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
    } catch (e: Throwable) {
        null
    }
}
