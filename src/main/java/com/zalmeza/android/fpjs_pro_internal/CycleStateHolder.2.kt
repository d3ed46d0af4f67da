/*
 * Fifty-five singleton objects under one sealed parent each hold a private seed and mirror, and on
 * first access each init block adds a fixed odd constant to seed and stores the sum modulo 128 in
 * mirror. No object reads another's state, and neither field is exposed, so the only order
 * involved is the JVM initializing each object when it is first referenced. In every object with a
 * parity check, the starting seed gives the parity that skips the throw: seed 1 plus an odd
 * constant is even where the check fires on odd, and seed 0 gives an odd sum where it fires on
 * even.
 */
package com.zalmeza.android.fpjs_pro_internal

// Nested singleton objects, each keeping two small state values that its init block updates.
// Some init blocks also check the parity of the updated value and may throw on it.
sealed class CycleStateHolder {

    object ShardState01 : CycleStateHolder() {
        /**
         * Only the init block below reads this, and in objects with a parity check its starting
         * value decides whether init throws.
         */
        private var seed: Int = 0
        private var mirror: Int = 1
        /**
         * Kotlin runs the property initializers above before init, in declaration order, so seed
         * is already 0 here: 0 + 105 = 105, and 105 % 128 = 105 replaces mirror's starting 1.
         */
        init { val v = seed + 105; mirror = v % 128 }
    }

    object ShardState02 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        /**
         * 1 + 99 = 100 is even, so the odd-sum check does not throw and mirror ends at 100. An
         * exception thrown from an object's init surfaces on first access as
         * ExceptionInInitializerError, and later accesses then fail with NoClassDefFoundError.
         */
        init { val v = seed + 99; mirror = v % 128; if (v % 2 != 0) throw NullPointerException() }
    }

    object ShardState03 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 1; mirror = v % 128 }
    }

    object ShardState04 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        /**
         * Integer division by zero throws ArithmeticException at run time, but 1 + 43 = 44 is
         * even, so the branch is skipped. A seed of 0 would give 43 and throw.
         */
        init { val v = seed + 43; mirror = v % 128; if (v % 2 != 0) { val quotient = 59 / 0 } }
    }

    object ShardState05 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        /**
         * The check here fires on an even sum, the reverse of ShardState02; 0 + 47 = 47 is odd, so
         * init completes with mirror 47.
         */
        init { val v = seed + 47; mirror = v % 128; if (v % 2 == 0) throw NullPointerException() }
    }

    object ShardState06 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 79; mirror = v % 128; if (v % 2 != 0) throw NullPointerException() }
    }

    object ShardState07 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 105; mirror = v % 128; if (v % 2 != 0) { val quotient = 69 / 0 } }
    }

    object ShardState08 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        /**
         * 0 + 3 = 3 is odd, so no exception is thrown and mirror becomes 3.
         */
        init { val v = seed + 3; mirror = v % 128; if (v % 2 == 0) throw NullPointerException() }
    }

    object ShardState09 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 105; mirror = v % 128 }
    }

    object ShardState10 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        /**
         * With no parity check, this init cannot throw for any seed, since v % 128 on an Int with
         * a nonzero divisor never fails; here 1 + 23 = 24.
         */
        init { val v = seed + 23; mirror = v % 128 }
    }

    object ShardState11 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        /**
         * 0 + 39 = 39 is odd, so the even-sum branch and 84 / 0 are never reached.
         */
        init { val v = seed + 39; mirror = v % 128; if (v % 2 == 0) { val quotient = 84 / 0 } }
    }

    object ShardState12 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 5; mirror = v % 128; if (v % 2 != 0) throw NullPointerException() }
    }

    object ShardState13 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 55; mirror = v % 128 }
    }

    object ShardState14 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 15; mirror = v % 128; if (v % 2 == 0) throw NullPointerException() }
    }

    object ShardState15 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 67; mirror = v % 128 }
    }

    object ShardState16 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 43; mirror = v % 128 }
    }

    object ShardState17 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        /**
         * 1 + 1 = 2 is even, so init completes; a seed of 0 would give 1 and throw
         * NullPointerException.
         */
        init { val v = seed + 1; mirror = v % 128; if (v % 2 != 0) throw NullPointerException() }
    }

    object ShardState18 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 59; mirror = v % 128 }
    }

    object ShardState19 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        /**
         * 1 + 117 = 118, and 118 % 128 = 118; mirror would differ from v only once the sum reached
         * 128, as a seed of 11 would give 128 % 128 = 0.
         */
        init { val v = seed + 117; mirror = v % 128 }
    }

    object ShardState20 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 79; mirror = v % 128 }
    }

    object ShardState21 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 19; mirror = v % 128; if (v % 2 != 0) throw NullPointerException() }
    }

    object ShardState22 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 75; mirror = v % 128; if (v % 2 != 0) { val quotient = 44 / 0 } }
    }

    object ShardState23 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 89; mirror = v % 128 }
    }

    object ShardState24 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 115; mirror = v % 128 }
    }

    object ShardState25 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 57; mirror = v % 128; if (v % 2 != 0) throw NullPointerException() }
    }

    object ShardState26 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        /**
         * 0 + 1 = 1 is odd, so 22 / 0 never runs, and mirror ends at 1, the same as its starting
         * value.
         */
        init { val v = seed + 1; mirror = v % 128; if (v % 2 == 0) { val quotient = 22 / 0 } }
    }

    object ShardState27 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 113; mirror = v % 128; if (v % 2 == 0) { val quotient = 30 / 0 } }
    }

    object ShardState28 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 85; mirror = v % 128 }
    }

    object ShardState29 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 113; mirror = v % 128 }
    }

    object ShardState30 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        /**
         * 1 + 21 = 22 is even, so the odd-sum check passes and mirror becomes 22.
         */
        init { val v = seed + 21; mirror = v % 128; if (v % 2 != 0) throw NullPointerException() }
    }

    object ShardState31 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 3; mirror = v % 128; if (v % 2 == 0) { val quotient = 71 / 0 } }
    }

    object ShardState32 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 107; mirror = v % 128 }
    }

    object ShardState33 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 39; mirror = v % 128 }
    }

    object ShardState34 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 15; mirror = v % 128 }
    }

    object ShardState35 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 67; mirror = v % 128; if (v % 2 != 0) throw NullPointerException() }
    }

    object ShardState36 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 95; mirror = v % 128 }
    }

    object ShardState37 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 45; mirror = v % 128 }
    }

    object ShardState38 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 97; mirror = v % 128 }
    }

    object ShardState39 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 119; mirror = v % 128 }
    }

    object ShardState40 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        /**
         * 0 + 61 = 61 is odd, so the even-sum branch holding 94 / 0 is skipped.
         */
        init { val v = seed + 61; mirror = v % 128; if (v % 2 == 0) { val quotient = 94 / 0 } }
    }

    object ShardState41 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 15; mirror = v % 128 }
    }

    object ShardState42 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 63; mirror = v % 128 }
    }

    object ShardState43 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 31; mirror = v % 128 }
    }

    object ShardState44 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 115; mirror = v % 128 }
    }

    object ShardState45 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        /**
         * 1 + 45 = 46 is even; a change to either the seed or the constant that made the sum odd
         * would make this init throw.
         */
        init { val v = seed + 45; mirror = v % 128; if (v % 2 != 0) throw NullPointerException() }
    }

    object ShardState46 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 101; mirror = v % 128; if (v % 2 == 0) { val quotient = 52 / 0 } }
    }

    object ShardState47 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 47; mirror = v % 128; if (v % 2 != 0) throw NullPointerException() }
    }

    object ShardState48 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        /**
         * 1 + 121 = 122, the largest sum in the class, still below 128, so mirror equals v.
         */
        init { val v = seed + 121; mirror = v % 128 }
    }

    object ShardState49 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 105; mirror = v % 128; if (v % 2 == 0) throw NullPointerException() }
    }

    object ShardState50 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 53; mirror = v % 128; if (v % 2 != 0) throw NullPointerException() }
    }

    object ShardState51 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        /**
         * 0 + 113 = 113 is odd, so init finishes with mirror 113.
         */
        init { val v = seed + 113; mirror = v % 128; if (v % 2 == 0) { val quotient = 35 / 0 } }
    }

    object ShardState52 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        init { val v = seed + 47; mirror = v % 128; if (v % 2 == 0) throw NullPointerException() }
    }

    object ShardState53 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        /**
         * 1 + 5 = 6 is even, matching ShardState12, which has the same seed and constant.
         */
        init { val v = seed + 5; mirror = v % 128; if (v % 2 != 0) throw NullPointerException() }
    }

    object ShardState54 : CycleStateHolder() {
        private var seed: Int = 1
        private var mirror: Int = 0
        init { val v = seed + 61; mirror = v % 128 }
    }

    object ShardState55 : CycleStateHolder() {
        private var seed: Int = 0
        private var mirror: Int = 1
        /**
         * 0 + 87 = 87 is odd, so init ends with mirror 87 and 39 / 0 is never evaluated.
         */
        init { val v = seed + 87; mirror = v % 128; if (v % 2 == 0) { val quotient = 39 / 0 } }
    }

}
