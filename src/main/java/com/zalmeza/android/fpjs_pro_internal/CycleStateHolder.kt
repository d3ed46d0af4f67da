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
        private var X: Int = 0
        private var Y: Int = 1
        init {
            // X is read only here, before anything writes it, so U depends only on X's initial
            // value and the fixed constant.
            val U = X + 99
            // Every constant here is at most 125 and X is 0 or 1, so U stays between 1 and 126.
            // The % 128 therefore never wraps, and Y simply ends up equal to U, here 99.
            Y = U % 128
        }
    }

    object Variant02 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 125
            Y = U % 128
        }
    }

    object Variant03 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 67
            Y = U % 128
            // X starts at 0 and 67 is odd, so U is 67 and this branch is never taken. Changing X's
            // start to 1, or the constant to an even number, would make loading Variant03 throw.
            if (U % 2 == 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant04 : CycleStateHolder() {
        /**
         * Where X starts at 1 and Y at 0, every constant added to X is odd, so U is always even.
         */
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 101
            Y = U % 128
            // X starts at 1 and 1 + 101 = 102 is even, so this guard never fires. Variants that
            // start X at 1 pair it with an odd constant and guard against an odd U.
            if (U % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant05 : CycleStateHolder() {
        /**
         * Where X starts at 0 and Y at 1, every constant added to X is odd, so U is always odd,
         * and the guards in these variants throw only on an even U.
         */
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 101
            Y = U % 128
        }
    }

    object Variant06 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 37
            Y = U % 128
        }
    }

    object Variant07 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 53
            Y = U % 128
            if (U % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant08 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 47
            Y = U % 128
        }
    }

    object Variant09 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 25
            Y = U % 128
        }
    }

    object Variant10 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 67
            Y = U % 128
            // 1 + 67 = 68 is even, so no NullPointerException is thrown. Variant03 uses the same
            // constant but starts X at 0, and so guards the opposite parity.
            if (U % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant11 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 45
            Y = U % 128
        }
    }

    object Variant12 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 67
            Y = U % 128
        }
    }

    object Variant13 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 45
            Y = U % 128
        }
    }

    object Variant14 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 115
            Y = U % 128
        }
    }

    object Variant15 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 87
            Y = U % 128
            if (U % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant16 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 87
            Y = U % 128
        }
    }

    /**
     * Y's initial value is always overwritten in init before anything in the class can read it, so
     * only X's initial value affects the result.
     */
    object Variant17 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 37
            Y = U % 128
        }
    }

    object Variant18 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 65
            Y = U % 128
            // 1 + 65 = 66 is even, so the ArithmeticException branch is never entered and Y
            // becomes 66.
            if (U % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant19 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 83
            Y = U % 128
            if (U % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant20 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            // This is the smallest sum where X starts at 1: 1 + 3 = 4, which is even, so the
            // odd-parity guard is skipped and Y becomes 4.
            val U = X + 3
            Y = U % 128
            if (U % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant21 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 53
            Y = U % 128
        }
    }

    object Variant22 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 77
            Y = U % 128
        }
    }

    object Variant23 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 59
            Y = U % 128
        }
    }

    object Variant24 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 47
            Y = U % 128
        }
    }

    object Variant25 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 49
            Y = U % 128
            if (U % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant26 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 73
            Y = U % 128
            if (U % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant27 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 19
            Y = U % 128
        }
    }

    object Variant28 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 69
            Y = U % 128
        }
    }

    object Variant29 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 23
            Y = U % 128
        }
    }

    object Variant30 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 87
            Y = U % 128
            if (U % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant31 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 39
            Y = U % 128
        }
    }

    object Variant32 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 73
            Y = U % 128
        }
    }

    object Variant33 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 23
            Y = U % 128
        }
    }

    object Variant34 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 35
            Y = U % 128
        }
    }

    object Variant35 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 39
            Y = U % 128
        }
    }

    object Variant36 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 109
            Y = U % 128
            if (U % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant37 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 63
            Y = U % 128
        }
    }

    object Variant38 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 53
            Y = U % 128
            if (U % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant39 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 19
            Y = U % 128
        }
    }

    object Variant40 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 51
            Y = U % 128
            // 0 + 51 = 51 is odd, so the check for an even U fails and Y becomes 51.
            if (U % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant41 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            // This is the largest sum in the class: 1 + 125 = 126, which is still below 128, so Y
            // becomes 126.
            val U = X + 125
            Y = U % 128
        }
    }

    object Variant42 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            // The smallest sum where X starts at 0 is 0 + 11 = 11, which is odd, so the
            // even-parity guard is skipped and Y becomes 11.
            val U = X + 11
            Y = U % 128
            if (U % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant43 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 111
            Y = U % 128
            if (U % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant44 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 39
            Y = U % 128
            if (U % 2 == 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant45 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 93
            Y = U % 128
            if (U % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant46 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 27
            Y = U % 128
        }
    }

    object Variant47 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 81
            Y = U % 128
            if (U % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant48 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 81
            Y = U % 128
            // 1 + 81 = 82 is even. Variant47 adds the same 81 to an X that starts at 0 and guards
            // against an even U instead.
            if (U % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Variant49 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 23
            Y = U % 128
        }
    }

    object Variant50 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 83
            Y = U % 128
        }
    }

    object Variant51 : CycleStateHolder() {
        private var X: Int = 1
        private var Y: Int = 0
        init {
            val U = X + 89
            Y = U % 128
            if (U % 2 != 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant52 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 61
            Y = U % 128
            if (U % 2 == 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant53 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 87
            Y = U % 128
        }
    }

    object Variant54 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 71
            Y = U % 128
            if (U % 2 == 0) {
                throw ArithmeticException()
            }
        }
    }

    object Variant55 : CycleStateHolder() {
        private var X: Int = 0
        private var Y: Int = 1
        init {
            val U = X + 73
            Y = U % 128
            // 0 + 73 = 73 is odd, so loading this last variant completes and leaves Y at 73.
            if (U % 2 == 0) {
                throw NullPointerException()
            }
        }
    }
}
