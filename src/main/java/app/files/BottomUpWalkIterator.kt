/*
 * Walks one directory level children-first. The first next() lists the directory once, and each
 * call returns one child, then the directory itself, then null.
 */
package app.files

import java.io.File

/** Returns the children of a directory first and the directory itself last. */
class BottomUpWalkIterator(
    val owner: FileWalkConfig,
    root: File,
) : FileWalkIterator(root) {
    var visitedSelf = false
    var children: Array<File>? = null
    var childIndex = 0
    var failed = false

    override fun next(): File? {
        if (!failed && children == null) {
            children = root.listFiles()
            if (children == null) {
                owner.walk.errorHandler?.invoke(
                    root,
                    AccessDeniedException(root, null, "Cannot list files in a directory")
                )
                // A failed listing goes to the walk's error handler, if one is set. failed stops
                // any relisting, so only the directory itself is returned.
                failed = true
            }
        }

        val currentChildren = children
        if (currentChildren != null && childIndex < currentChildren.size) {
            return currentChildren[childIndex++]
        }

        if (!visitedSelf) {
            visitedSelf = true
            return root
        }

        return null
    }
}
