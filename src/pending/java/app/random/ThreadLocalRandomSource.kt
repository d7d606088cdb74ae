/*
 * Draws values from the calling thread's ThreadLocalRandom, so threads never share one generator.
 */
package app.random

import W4.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Random source backed by [ThreadLocalRandom].
 */
class ThreadLocalRandomSource : RandomSource() {
    override fun getRandom(): Random = ThreadLocalRandom.current()

    /**
     * Origin is inclusive and bound is exclusive; origin >= bound throws IllegalArgumentException.
     */
    override fun nextLong(origin: Long, bound: Long): Long =
        ThreadLocalRandom.current().nextLong(origin, bound)
}
