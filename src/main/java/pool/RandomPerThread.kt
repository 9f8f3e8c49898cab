package pool

import java.util.Random

/**
 * Keeps one [Random] per thread; [kind] is the variant the caller asked for.
 */
class RandomPerThread(val kind: Int) : ThreadLocal<Any>() {
    override fun initialValue(): Any = Random()
}
