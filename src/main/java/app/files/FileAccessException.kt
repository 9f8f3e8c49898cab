package app.files

/** A file or directory could not be accessed. */
typealias FileAccessException = AccessDeniedException
