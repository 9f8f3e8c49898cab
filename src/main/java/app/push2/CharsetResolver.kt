package app.push2

import io.ionic.libs.ionfilesystemlib.model.IONFILEEncoding
import java.nio.charset.Charset

fun forName2(charsetName: String?): IONFILEEncoding = when {
    // Null, empty or blank names give Base64, the library's default encoding.
    charsetName?.isNotBlank() != true -> IONFILEEncoding.Base64
    else -> try {
        IONFILEEncoding.WithCharset(Charset.forName(charsetName))
    } catch (e: Exception) {
        // Unknown or illegal names fall back to UTF-8 instead of throwing.
        IONFILEEncoding.WithCharset(Charsets.UTF_8)
    }
}
