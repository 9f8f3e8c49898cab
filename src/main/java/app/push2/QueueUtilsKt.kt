/*
 * Removes and returns the first queue element that matches the predicate, or returns null if none
 * does.
 */
package app.push2

import java.util.concurrent.ConcurrentLinkedQueue

fun <Item : Any> ConcurrentLinkedQueue<Item>.removeFirstMatching(
    predicate: (Item) -> Boolean
): Item? {

    // The lock on the queue orders only callers of this function; other queue operations do not
    // take it.
    synchronized(this) {
        val iterator = this.iterator()

        while (iterator.hasNext()) {
            val currentItem = iterator.next()

            if (predicate(currentItem)) {
                iterator.remove()

                return currentItem
            }
        }

        return null
    }
}
