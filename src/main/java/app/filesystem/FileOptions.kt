package app.filesystem

import defaults.DefaultFlags

/** The default text encoding, taken from [DefaultFlags]. */
class FileOptions(flags: DefaultFlags) : CharsetEncoding(flags.charset)
