package app.filesystem

/** Reading a file in [encoding]: [skip] bytes are skipped, then at most [limit] bytes read. */
class ReadOptions(val encoding: FileDefaults?, val skip: Int, val limit: Int)
