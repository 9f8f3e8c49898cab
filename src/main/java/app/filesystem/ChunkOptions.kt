package app.filesystem

/** Reading a file in chunks of [chunkSize] bytes: [length] bytes from [offset] in [encoding]. */
class ChunkOptions(val encoding: FileDefaults?, val chunkSize: Int, val offset: Int, val length: Int)
