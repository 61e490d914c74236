/*
 * Implements PlatformRandom by having each overridden method fetch the calling thread's
 * ThreadLocalRandom, so this class stores no generator and shares none between threads.
 */
package app.random

import app.platform.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : PlatformRandom() {
    /**
     * The returned Random belongs to the current thread and should not be handed to another
     * thread.
     */
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }

    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    override fun nextInt(from: Int, until: Int): Int {
        // The upper bound is exclusive, and nextInt(3, 3) throws IllegalArgumentException.
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    /**
     * 获取随机signed long数字
     */
    override fun nextLong(until: Long): Long {
        // The result lies in [0, until), and until must be positive.
        return ThreadLocalRandom.current().nextLong(until)
    }

    /**
     * 获取随机signed long数字
     */
    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
}
