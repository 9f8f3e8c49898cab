package cache

/** The app's cache object, which IPNApp creates with the process and holds in IPNApp.cache. */
class Cache
