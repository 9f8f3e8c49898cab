package platform

/**
 * Which device value a Firebase library-version component reports: 12 target SDK, 13 min SDK,
 * 14 form factor, anything else the installer.
 */
class DeviceInfo(@JvmField val kind: Int)
