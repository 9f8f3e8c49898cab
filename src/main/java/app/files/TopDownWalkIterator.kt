/*
 * Walks one directory level parent-first. The first next() returns the directory, the second lists
 * its children and returns the first one, later calls return the rest, and null follows the last
 * child.
 */
package app.files

import java.io.File

/** Returns a directory itself first and its children after it. */
class TopDownWalkIterator(
    val owner: FileWalkConfig,
    root: File,
) : FileWalkIterator(root) {
    var visitedSelf = false
    var children: Array<File>? = null
    var childIndex = 0

    override fun next(): File? {
        if (!visitedSelf) {
            visitedSelf = true
            return root
        }

        val currentChildren = children
        if (currentChildren != null && childIndex >= currentChildren.size) {
            return null
        }

        val file =
            currentChildren ?: root.listFiles().also {
                children = it
                if (it == null) {
                    owner.walk.errorHandler?.invoke(
                        root,
                        AccessDeniedException(root, null, "Cannot list files in a directory")
                    )
                }
                // An empty or failed listing returns null here. An empty array stays stored, so
                // the size check above ends later calls.
                if (it.isNullOrEmpty()) {
                    return null
                }
            }

        return file[childIndex++]
    }
}
