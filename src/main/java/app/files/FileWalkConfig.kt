package app.files

import java.io.File
import java.io.IOException

/**
 * The walk a directory iterator belongs to; [Walk.errorHandler] hears about directories that
 * cannot be listed.
 */
class FileWalkConfig(val walk: Walk) {
    class Walk(val errorHandler: ((File, IOException) -> Unit)?)
}
