/*
 * Maps an optional charset name to CharsetOptions: null or blank gives UnspecifiedCharset, and a
 * name Charset.forName rejects gives CharsetOptions.DEFAULT.
 */
package app.push2

import app.filesystem.CharsetOptions
import app.filesystem.SpecifiedCharset
import app.filesystem.UnspecifiedCharset
import java.nio.charset.Charset

fun charsetOptionsOf(charsetName: String?): CharsetOptions = when {
    charsetName?.isNotBlank() != true -> UnspecifiedCharset
    else -> try {
        SpecifiedCharset(Charset.forName(charsetName))
    } catch (e: Exception) {
        CharsetOptions.DEFAULT
    }
}
