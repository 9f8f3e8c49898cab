package dd

import java.nio.charset.Charset

/** The charsets in use: [a] is UTF-8. */
object a_2 {
    @JvmField
    val a: Charset = Charsets.UTF_8
}
