package app.filesystem

/** A file path not yet resolved: a the folder it is relative to (none for an absolute path or URI), b the path. */
class g0_2(@JvmField val a: yb.x_2?, @JvmField val b: String)
