package com.zalmeza.android.fpjs_pro_internal

import java.util.Random

/**
 * Subclasses capture their value once and hand it back from provide.
 */
sealed class SeededProvider<T> {
    abstract fun provide(): T

    companion object {
        @JvmField
        var counter: Int = 0

        @JvmField
        var seed: Int = 0

        // A new seed is drawn on the first call and then every 9002784 calls.
        @JvmStatic
        fun getRandomSeed(): Int {
            val seed = counter % 9002784
            counter++
            if (seed == 0) {
                // The seed lies in [0, 1147421529) and lives in the companion, so all providers
                // share it.
                this.seed = Random().nextInt(1147421529)
            }
            return this.seed
        }
    }
}
