package platform

/** The platform component with default settings. */
class PlatformDefaults
