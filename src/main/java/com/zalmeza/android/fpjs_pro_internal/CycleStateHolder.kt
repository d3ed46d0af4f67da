package com.zalmeza.android.fpjs_pro_internal

// Singleton variants that each update a private counter pair once when loaded.
// The parity checks are built so that they never throw.
sealed class CycleStateHolder {

    /**
     * Each object's init block runs once, on first access to that object, under the JVM's
     * class-initialization lock. An exception thrown there would surface as
     * ExceptionInInitializerError, and every later access would then fail with
     * NoClassDefFoundError, so the parity guards below must stay unreachable.
     */
    object Variant01 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            // seed is read only here, before anything writes it, so sum depends only on seed's initial
            // value and the fixed constant.
            val sum = seed + 99
            // Every constant here is at most 125 and seed is 0 or 1, so sum stays between 1 and 126.
            // The % 128 therefore never wraps, and mirror simply ends up equal to sum, here 99.
            mirror = sum % 128
        }
    }

    object Variant02 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 125
            mirror = sum % 128
        }
    }

    object Variant03 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 67
            mirror = sum % 128
            // seed starts at 0 and 67 is odd, so sum is 67 and this branch is never taken. Changing seed's
            // start to 1, or the constant to an even number, would make loading Variant03 throw.
            if (sum % 2 == 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant04 : CycleStateHolder() {
        /**
         * Where seed starts at 1 and mirror at 0, every constant added to seed is odd, so sum is always even.
         */
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 101
            mirror = sum % 128
            // seed starts at 1 and 1 + 101 = 102 is even, so this guard never fires. Variants that
            // start seed at 1 pair it with an odd constant and guard against an odd sum.
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant05 : CycleStateHolder() {
        /**
         * Where seed starts at 0 and mirror at 1, every constant added to seed is odd, so sum is always odd,
         * and the guards in these variants throw only on an even sum.
         */
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 101
            mirror = sum % 128
        }
    }

    object Variant06 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 37
            mirror = sum % 128
        }
    }

    object Variant07 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 53
            mirror = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant08 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 47
            mirror = sum % 128
        }
    }

    object Variant09 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 25
            mirror = sum % 128
        }
    }

    object Variant10 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 67
            mirror = sum % 128
            // 1 + 67 = 68 is even, so no NullPointerException is thrown. Variant03 uses the same
            // constant but starts seed at 0, and so guards the opposite parity.
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant11 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 45
            mirror = sum % 128
        }
    }

    object Variant12 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 67
            mirror = sum % 128
        }
    }

    object Variant13 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 45
            mirror = sum % 128
        }
    }

    object Variant14 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 115
            mirror = sum % 128
        }
    }

    object Variant15 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 87
            mirror = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant16 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 87
            mirror = sum % 128
        }
    }

    /**
     * mirror's initial value is always overwritten in init before anything in the class can read it, so
     * only seed's initial value affects the result.
     */
    object Variant17 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 37
            mirror = sum % 128
        }
    }

    object Variant18 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 65
            mirror = sum % 128
            // 1 + 65 = 66 is even, so the ArithmeticException branch is never entered and mirror
            // becomes 66.
            if (sum % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant19 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 83
            mirror = sum % 128
            if (sum % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant20 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            // This is the smallest sum where seed starts at 1: 1 + 3 = 4, which is even, so the
            // odd-parity guard is skipped and mirror becomes 4.
            val sum = seed + 3
            mirror = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant21 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 53
            mirror = sum % 128
        }
    }

    object Variant22 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 77
            mirror = sum % 128
        }
    }

    object Variant23 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 59
            mirror = sum % 128
        }
    }

    object Variant24 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 47
            mirror = sum % 128
        }
    }

    object Variant25 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 49
            mirror = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant26 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 73
            mirror = sum % 128
            if (sum % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant27 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 19
            mirror = sum % 128
        }
    }

    object Variant28 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 69
            mirror = sum % 128
        }
    }

    object Variant29 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 23
            mirror = sum % 128
        }
    }

    object Variant30 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 87
            mirror = sum % 128
            if (sum % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant31 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 39
            mirror = sum % 128
        }
    }

    object Variant32 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 73
            mirror = sum % 128
        }
    }

    object Variant33 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 23
            mirror = sum % 128
        }
    }

    object Variant34 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 35
            mirror = sum % 128
        }
    }

    object Variant35 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 39
            mirror = sum % 128
        }
    }

    object Variant36 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 109
            mirror = sum % 128
            if (sum % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant37 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 63
            mirror = sum % 128
        }
    }

    object Variant38 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 53
            mirror = sum % 128
            if (sum % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant39 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 19
            mirror = sum % 128
        }
    }

    object Variant40 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 51
            mirror = sum % 128
            // 0 + 51 = 51 is odd, so the check for an even sum fails and mirror becomes 51.
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant41 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            // This is the largest sum in the class: 1 + 125 = 126, which is still below 128, so mirror
            // becomes 126.
            val sum = seed + 125
            mirror = sum % 128
        }
    }

    object Variant42 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            // The smallest sum where seed starts at 0 is 0 + 11 = 11, which is odd, so the
            // even-parity guard is skipped and mirror becomes 11.
            val sum = seed + 11
            mirror = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant43 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 111
            mirror = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant44 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 39
            mirror = sum % 128
            if (sum % 2 == 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant45 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 93
            mirror = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant46 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 27
            mirror = sum % 128
        }
    }

    object Variant47 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 81
            mirror = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant48 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 81
            mirror = sum % 128
            // 1 + 81 = 82 is even. Variant47 adds the same 81 to an seed that starts at 0 and guards
            // against an even sum instead.
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant49 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 23
            mirror = sum % 128
        }
    }

    object Variant50 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 83
            mirror = sum % 128
        }
    }

    object Variant51 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init {
            val sum = seed + 89
            mirror = sum % 128
            if (sum % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant52 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 61
            mirror = sum % 128
            if (sum % 2 == 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant53 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 87
            mirror = sum % 128
        }
    }

    object Variant54 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 71
            mirror = sum % 128
            if (sum % 2 == 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant55 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init {
            val sum = seed + 73
            mirror = sum % 128
            // 0 + 73 = 73 is odd, so loading this last variant completes and leaves mirror at 73.
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }
}
