/*
 * Supplies getRandom for the platform base from the Random held in randoms.
 */
package app.random

import pool.RandomPerThread
import java.util.Random

class RandomProvider: PlatformRandomBase() {
    val randoms = RandomPerThread(11)

    override fun getRandom(): Random {
        return randoms.get() as Random
    }
}
