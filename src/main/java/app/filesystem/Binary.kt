package app.filesystem

/** File content read and written as raw bytes, Base64 on the text side. */
object Binary : FileDefaults()
