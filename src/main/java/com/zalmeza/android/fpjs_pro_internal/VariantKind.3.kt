/*
 * Sets up a sealed class whose subtypes are all singleton objects, each holding private seed and
 * state integers and an init block that runs once, on first access to that object. The block adds
 * a fixed odd constant to seed and stores the sum modulo 128 in state. Every sum stays below 128,
 * so state simply equals the sum. Many blocks then test the sum's parity and would throw
 * ArithmeticException (division by zero) or NullPointerException. Seeds of 1 pair with an odd-sum
 * test and seeds of 0 with an even-sum test, so no test passes and the objects can be reached in
 * any order.
 */
package com.zalmeza.android.fpjs_pro_internal

// Nested singleton variants; each one updates its private counters once when first loaded.
sealed class VariantKind {

    object SingletonVariant15 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            // 1 + 15 = 16, so state becomes 16; no check follows.
            val next = seed + 15
            state = next % 128
        }
    }

    object SingletonVariant02 : VariantKind() {
        /**
         * Kotlin runs property initializers and init blocks in text order, so seed must stay above
         * init; read earlier it would still be 0, giving 77, an odd sum that would take the
         * throwing branch below.
         */
        private var seed = 1
        private var state = 0

        init {
            val next = seed + 77
            state = next % 128
            // 1 + 77 = 78 is even, so this check is false and the division by zero, which would
            // raise ArithmeticException, is skipped; state ends at 78.
            if (next % 2 != 0) {
                val quotient = 17 / 0
            }
        }
    }

    object SingletonVariant16 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            // 1 + 51 = 52, which is even, so the guard below fails and state stays 52.
            val next = seed + 51
            state = next % 128
            // If this branch ever ran, the exception would leave the object's initializer, so the
            // first access would fail with ExceptionInInitializerError and every later access with
            // NoClassDefFoundError.
            if (next % 2 != 0) {
                val quotient = 62 / 0
            }
        }
    }

    object SingletonVariant04 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            val next = seed + 77
            state = next % 128
            // 1 + 77 = 78 is even; the NullPointerException would only be thrown if seed or the
            // constant changed so that the sum became odd.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant05 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            // 1 + 15 = 16, the same as SingletonVariant15; state is 16.
            val next = seed + 15
            state = next % 128
        }
    }

    object SingletonVariant06 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 29
            state = next % 128
            // Here seed starts at 0 and the guard tests for an even sum; 0 + 29 = 29 is odd, so
            // nothing is thrown and state is 29.
            if (next % 2 == 0) {
                val quotient = 45 / 0
            }
        }
    }

    object SingletonVariant17 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            val next = seed + 49
            state = next % 128
            // 1 + 49 = 50, which is even, so the check fails; state is 50.
            if (next % 2 != 0) {
                val quotient = 57 / 0
            }
        }
    }

    object SingletonVariant18 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 27
            state = next % 128
            // 0 + 27 = 27, which is odd, so the even-sum check is false; state is 27.
            if (next % 2 == 0) {
                val quotient = 90 / 0
            }
        }
    }

    object SingletonVariant19 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            val next = seed + 101
            state = next % 128
            // 1 + 101 = 102, which is even; the odd-sum check fails and state is 102.
            if (next % 2 != 0) {
                val quotient = 12 / 0
            }
        }
    }

    object SingletonVariant10 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 57
            state = next % 128
            // 0 + 57 = 57, which is odd, so there is no division by zero; state is 57.
            if (next % 2 == 0) {
                val quotient = 54 / 0
            }
        }
    }

    object SingletonVariant11 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            // 0 + 1 = 1, so state ends at 1, the value it started with.
            val next = seed + 1
            state = next % 128
        }
    }

    object SingletonVariant21 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            val next = seed + 3
            state = next % 128
            // 1 + 3 = 4, which is even; no NullPointerException, and state is 4.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant13 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            // 0 + 103 = 103 is still under 128, so the modulo leaves it unchanged.
            val next = seed + 103
            state = next % 128
        }
    }

    object SingletonVariant14 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 19
            state = next % 128
            // 0 + 19 = 19, which is odd, so the even-sum check fails; state is 19.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant22 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 37
            state = next % 128
            // 0 + 37 = 37, which is odd; nothing is thrown, and state is 37.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant27 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            val next = seed + 61
            state = next % 128
            // 1 + 61 = 62, which is even, so the division is skipped; state is 62.
            if (next % 2 != 0) {
                val quotient = 17 / 0
            }
        }
    }

    object SingletonVariant29 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            // 0 + 17 = 17; state is 17 and nothing is checked.
            val next = seed + 17
            state = next % 128
        }
    }

    object SingletonVariant31 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            // 1 + 97 = 98; state is 98.
            val next = seed + 97
            state = next % 128
        }
    }

    object SingletonVariant32 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 73
            state = next % 128
            // 0 + 73 = 73, which is odd, so this even-sum check fails; state is 73.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant20 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 113
            state = next % 128
            // 0 + 113 = 113, which is odd; nothing is thrown, and state is 113.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant33 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            val next = seed + 53
            state = next % 128
            // 1 + 53 = 54, which is even; the odd-sum check fails and state is 54.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant35 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            // 0 + 77 = 77; unlike SingletonVariant02, whose seed of 1 gives 78, this object has no
            // parity check.
            val next = seed + 77
            state = next % 128
        }
    }

    object SingletonVariant23 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            // 1 + 47 = 48; state is 48.
            val next = seed + 47
            state = next % 128
        }
    }

    object SingletonVariant24 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 31
            state = next % 128
            // 0 + 31 = 31, which is odd; state is 31 and nothing is thrown.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant25 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 75
            state = next % 128
            // 0 + 75 = 75, which is odd; state is 75.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant26 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            val next = seed + 65
            state = next % 128
            // 1 + 65 = 66, which is even; state is 66.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant36 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            // 1 + 63 = 64; state is 64.
            val next = seed + 63
            state = next % 128
        }
    }

    object SingletonVariant28 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 123
            state = next % 128
            // 0 + 123 = 123, the largest sum in the file, still below 128; it is odd, so the
            // division by zero is skipped.
            if (next % 2 == 0) {
                val quotient = 5 / 0
            }
        }
    }

    object SingletonVariant37 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            val next = seed + 33
            state = next % 128
            // 1 + 33 = 34, which is even; state is 34.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant30 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            val next = seed + 81
            state = next % 128
            // 1 + 81 = 82, which is even; state is 82.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant39 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            // 1 + 45 = 46; state is 46.
            val next = seed + 45
            state = next % 128
        }
    }

    object SingletonVariant44 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            // 1 + 27 = 28; compare SingletonVariant18, where a seed of 0 plus the same constant
            // gives 27.
            val next = seed + 27
            state = next % 128
        }
    }

    object SingletonVariant49 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 87
            state = next % 128
            // 0 + 87 = 87, which is odd; no ArithmeticException, and state is 87.
            if (next % 2 == 0) {
                val quotient = 27 / 0
            }
        }
    }

    object SingletonVariant34 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            // 1 + 93 = 94; state is 94.
            val next = seed + 93
            state = next % 128
        }
    }

    object SingletonVariant50 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 85
            state = next % 128
            // 0 + 85 = 85, which is odd; state is 85.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant51 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 43
            state = next % 128
            // 0 + 43 = 43, which is odd; state is 43.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant52 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            // 0 + 7 = 7; state is 7.
            val next = seed + 7
            state = next % 128
        }
    }

    object SingletonVariant38 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 57
            state = next % 128
            // 0 + 57 = 57, which is odd, as in SingletonVariant10; state is 57.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant53 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            val next = seed + 111
            state = next % 128
            // 1 + 111 = 112, which is even; state is 112.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant40 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            val next = seed + 113
            state = next % 128
            // 1 + 113 = 114, which is even; compare SingletonVariant20, where a seed of 0 and the
            // same constant give the odd 113.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant41 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 3
            state = next % 128
            // 0 + 3 = 3, which is odd; state is 3.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant42 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            // 0 + 71 = 71; state is 71.
            val next = seed + 71
            state = next % 128
        }
    }

    object SingletonVariant43 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            // 0 + 39 = 39; state is 39.
            val next = seed + 39
            state = next % 128
        }
    }

    object SingletonVariant54 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            val next = seed + 5
            state = next % 128
            // 1 + 5 = 6, which is even; state is 6.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant45 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 57
            state = next % 128
            // 0 + 57 = 57, which is odd, so the division by zero is skipped.
            if (next % 2 == 0) {
                val quotient = 53 / 0
            }
        }
    }

    object SingletonVariant46 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            val next = seed + 93
            state = next % 128
            // 1 + 93 = 94, which is even, the same sum as SingletonVariant34; state is 94.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant47 : VariantKind() {
        private var seed = 0
        private var state = 1

        init {
            val next = seed + 41
            state = next % 128
            // 0 + 41 = 41, which is odd; state is 41.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object SingletonVariant48 : VariantKind() {
        private var seed = 1
        private var state = 0

        init {
            // 1 + 19 = 20; state is 20, and no check follows.
            val next = seed + 19
            state = next % 128
        }
    }
}
