package app.filesystem

import java.nio.charset.Charset

/** File content read and written as text in [charset]. */
open class CharsetEncoding(val charset: Charset) : FileDefaults()
