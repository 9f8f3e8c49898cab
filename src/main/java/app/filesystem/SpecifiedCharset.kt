package app.filesystem

import java.nio.charset.Charset

/** Text encoded with [charset]. */
class SpecifiedCharset(val charset: Charset) : CharsetOptions()
