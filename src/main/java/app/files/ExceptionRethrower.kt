/*
 * Error handler that ignores the file and rethrows the given IOException.
 */
package app.files

import java.io.File
import java.io.IOException

object ExceptionRethrower : (File, IOException) -> Unit {
    override fun invoke(file: File, exception: IOException) {
        throw exception
    }
}
