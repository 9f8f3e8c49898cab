package defaults

import java.nio.charset.Charset

/** The default file settings: text is UTF-8. */
object DefaultFlags {
    @JvmField
    val charset: Charset = Charsets.UTF_8
}
