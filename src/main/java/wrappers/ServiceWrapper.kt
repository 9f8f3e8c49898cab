package wrappers

import platform.PlatformService

/** Wraps the platform [service] a component needs. */
class ServiceWrapper(@JvmField val service: PlatformService)
