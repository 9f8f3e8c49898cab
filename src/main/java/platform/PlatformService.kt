package platform

/** A platform service that a component is built around. */
interface PlatformService
