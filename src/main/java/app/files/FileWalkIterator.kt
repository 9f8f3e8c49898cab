package app.files

import java.io.File

/**
 * The state of one directory in a file-tree walk: [next] gives its next file, null when done.
 */
abstract class FileWalkIterator(val root: File) {
    abstract fun next(): File?
}
