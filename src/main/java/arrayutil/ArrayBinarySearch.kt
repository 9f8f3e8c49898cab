/*
 * Binary searches over the first size elements of sorted int and long arrays, returning the match
 * index or the complement of the insertion point.
 */
package arrayutil

object ArrayBinarySearch {

    @JvmField
    val EMPTY_INTS = IntArray(0)

    @JvmField
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    @JvmStatic
    fun binarySearchInt(size: Int, value: Int, array: IntArray): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            // The unsigned shift keeps mid non-negative even if low + high overflows Int.
            val mid = (low + high) ushr 1
            if (array[mid] < value) {
                low = mid + 1
            } else if (array[mid] > value) {
                high = mid - 1
            } else {
                return mid // value found
            }
        }
        // The result is always negative here: searching 5 in [1, 3, 7] ends with low 2 and returns
        // -3.
        return low.inv() // value not present
    }

    @JvmStatic
    fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            if (array[mid] < value) {
                low = mid + 1
            } else if (array[mid] > value) {
                high = mid - 1
            } else {
                return mid // value found
            }
        }
        return low.inv() // value not present
    }

}
