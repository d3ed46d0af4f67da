/*
 * Defines a closed set of VariantKind cases, each a Kotlin object whose init block runs once, when
 * the JVM first initializes that object. Each init adds a fixed odd constant to a starting private
 * seed, stores the sum modulo 128 in a second private field, and then looks at the sum's parity.
 * Depending on the object, the parity is only evaluated, feeds empty branches, or selects a branch
 * that throws NullPointerException or ArithmeticException through integer division by zero. With
 * the declared starting values every sum stays below 128 and no throwing branch is taken. No
 * object reads another's fields, so the order in which they are first accessed does not matter.
 */
package com.zalmeza.android.fpjs_pro_internal

// Singleton variants of VariantKind. Each init block updates a private counter; some throw on a given parity.
internal sealed class VariantKind {
    /**
     * Every subclass of the sealed class is an object, so a when over VariantKind can be
     * exhaustive without an else branch.
     */
    object SingletonState01 : VariantKind() {
        /**
         * Property initializers run in declaration order before the init block, so the init always
         * sees this starting value.
         */
        private var seedA = 1
        private var seedB = 0

        init {
            val next = seedA + 25

            // The sum is 1 + 25 = 26, and values under 128 pass through % 128 unchanged, so seedB
            // ends as 26.
            seedB = next % 128
            (next % 2).equals(0)

        }

    }

    object DormantState : VariantKind() {
        private var seedA = 1
        private var seedB = 0

        init {
            val next = seedA + 27


            seedB = next % 128
            // The sum is 1 + 27 = 28, which is even, so this branch is skipped; an odd sum would
            // fail the object's initialization, which the JVM reports as
            // ExceptionInInitializerError and then as NoClassDefFoundError on later accesses.
            if (next % 2 != 0) {
                throw NullPointerException()
            } else {

            }

        }

    }

    object ReadyState : VariantKind() {
        private var seedA = 0
        private var seedC = 0

        init {
            // This 1 is overwritten below once the sum is known, so only the later assignment
            // survives.
            seedC = 1
            val next = seedA + 83


            seedC = next % 128
            // This branch throws on an even sum; 0 + 83 = 83 is odd, so seedC ends as 83.
            if (next % 2 == 0) {
                throw NullPointerException()
            } else {

            }

        }

    }

    object SingletonState04 : VariantKind() {
        private var seedC = 1
        private var seedD = 0

        init {
            val next = seedC + 99


            seedD = next % 128
            // The sum is 1 + 99 = 100, which is even, so the division by zero is never evaluated.
            if (next % 2 != 0) {
                val trap = 36 / 0
            } else {

            }

        }

    }

    object SingletonState05 : VariantKind() {
        private var seedC = 0
        private var seedD = 0

        init {
            seedD = 1
            val next = seedC + 23


            // The earlier 1 is replaced here, and seedD ends as 0 + 23 = 23.
            seedD = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState06 : VariantKind() {
        private var seedA = 0
        private var seedC = 0

        init {
            seedC = 1
            val next = seedA + 43


            seedC = next % 128
            // The sum is 43, which is odd, so no exception is thrown.
            if (next % 2 == 0) {
                throw NullPointerException()
            } else {

            }

        }

    }

    object SingletonState072 : VariantKind() {
        private var seedD = 0
        private var seedE = 0

        init {
            seedE = 1
            val next = seedD + 61


            seedE = next % 128
            // The sum is 61, which is odd, and the throw needs an even sum.
            if (next % 2 == 0) {
                throw NullPointerException()
            } else {

            }

        }

    }

    object SingletonState082 : VariantKind() {
        private var seedA = 1
        private var seedD = 0

        init {
            val next = seedA + 115


            seedD = next % 128
            // The sum is 1 + 115 = 116, which is even, so the division is skipped.
            if (next % 2 != 0) {
                val trap = 90 / 0
            } else {

            }

        }

    }

    object SingletonState092 : VariantKind() {
        private var seedC = 1
        private var seedD = 0

        init {
            val next = seedC + 15


            // The parity is evaluated but nothing branches on it; seedD ends as 16.
            seedD = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState102 : VariantKind() {
        private var seedA = 1
        private var seedD = 0

        init {
            val next = seedA + 39


            seedD = next % 128
            // The sum is 40, which is even, so the odd-only division does not run.
            if (next % 2 != 0) {
                val trap = 3 / 0
            } else {

            }

        }

    }

    object SingletonState112 : VariantKind() {
        private var seedC = 0
        private var seedD = 0

        init {
            seedD = 1
            val next = seedC + 107


            // seedD ends as 107; this object has no branch that can throw.
            seedD = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState122 : VariantKind() {
        private var seedC = 0
        private var seedE = 0

        init {
            seedE = 1
            val next = seedC + 75


            // seedE ends as 75.
            seedE = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState132 : VariantKind() {
        private var seedC = 1
        private var seedD = 0

        init {
            val next = seedC + 113


            // The sum is 1 + 113 = 114, stored unchanged.
            seedD = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState142 : VariantKind() {
        private var seedC = 0
        private var seedA = 0

        init {
            seedA = 1
            val next = seedC + 97


            // seedA ends as 97 after replacing the earlier 1.
            seedA = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState152 : VariantKind() {
        private var seedC = 1
        private var seedE = 0

        init {
            val next = seedC + 33


            // The sum is 1 + 33 = 34.
            seedE = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState162 : VariantKind() {
        private var seedC = 0
        private var seedB = 0

        init {
            seedB = 1
            val next = seedC + 97


            seedB = next % 128
            // The test is inverted here, so the empty branch takes odd sums and the throw takes
            // even ones; 0 + 97 = 97 is odd.
            if (next % 2 != 0) {

            } else {
                throw NullPointerException()
            }

        }

    }

    object SingletonState172 : VariantKind() {
        private var seedE = 1
        private var seedB = 0

        init {
            val next = seedE + 9


            seedB = next % 128
            // The sum is 1 + 9 = 10, which is even, so nothing is thrown.
            if (next % 2 != 0) {
                throw NullPointerException()
            } else {

            }

        }

    }

    object SingletonState182 : VariantKind() {
        private var seedA = 0
        private var seedC = 0

        init {
            seedC = 1
            val next = seedA + 63


            seedC = next % 128
            // The sum is 63, which is odd; the division only runs on an even sum.
            if (next % 2 == 0) {
                val trap = 4 / 0
            } else {

            }

        }

    }

    object SingletonState192 : VariantKind() {
        private var seedD = 0
        private var seedE = 0

        init {
            seedE = 1
            val next = seedD + 67


            seedE = next % 128
            // The sum is 67, which is odd, so the even-only throw is skipped.
            if (next % 2 == 0) {
                throw NullPointerException()
            } else {

            }

        }

    }

    object SingletonState202 : VariantKind() {
        private var seedA = 0
        private var seedD = 0

        init {
            seedD = 1
            val next = seedA + 35


            // seedD ends as 35.
            seedD = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState212 : VariantKind() {
        private var seedD = 0
        private var seedB = 0

        init {
            seedB = 1
            val next = seedD + 121


            // The sum is 121, still under 128, so the modulo leaves it as is.
            seedB = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState222 : VariantKind() {
        private var seedD = 1
        private var seedA = 0

        init {
            val next = seedD + 91


            // The sum is 1 + 91 = 92.
            seedA = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState232 : VariantKind() {
        private var seedD = 1
        private var seedC = 0

        init {
            val next = seedD + 119


            seedC = next % 128
            // The sum is 1 + 119 = 120, which is even, so this branch is skipped; if it ran, the
            // !! on a null literal would throw NullPointerException before the explicit throw.
            if (next % 2 != 0) {
                null!!.hashCode()
                throw NullPointerException()
            } else {

            }

        }

    }

    object SingletonState242 : VariantKind() {
        private var seedB = 1
        private var seedC = 0

        init {
            val next = seedB + 15


            // seedC ends as 16.
            seedC = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState252 : VariantKind() {
        private var seedB = 1
        private var seedE = 0

        init {
            val next = seedB + 79


            // The .not() inverts the comparison, but nothing branches on it either, so 80 raises
            // no exception.
            seedE = next % 128
            (next % 2).equals(0).not()

        }

    }

    object SingletonState262 : VariantKind() {
        private var seedD = 1
        private var seedB = 0

        init {
            val next = seedD + 27


            // The sum is 28.
            seedB = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState272 : VariantKind() {
        private var seedB = 0
        private var seedD = 0

        init {
            seedD = 1
            val next = seedB + 123


            // seedD ends as 123.
            seedD = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState282 : VariantKind() {
        private var seedB = 0
        private var seedE = 0

        init {
            seedE = 1
            val next = seedB + 15


            // The sum is 15; the inverted test again has no effect.
            seedE = next % 128
            (next % 2).equals(0).not()

        }

    }

    object SingletonState292 : VariantKind() {
        private var seedD = 1
        private var seedB = 0

        init {
            val next = seedD + 69


            // The sum is 1 + 69 = 70.
            seedB = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState30 : VariantKind() {
        private var seedD = 0
        private var seedB = 0

        init {
            seedB = 1
            val next = seedD + 33


            // seedB ends as 33.
            seedB = next % 128
            (next % 2).equals(0).not()

        }

    }

    object SingletonState31 : VariantKind() {
        private var seedE = 1
        private var seedD = 0

        init {
            val next = seedE + 83


            // The sum is 1 + 83 = 84.
            seedD = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState322 : VariantKind() {
        private var seedA = 1
        private var seedD = 0

        init {
            val next = seedA + 39


            seedD = next % 128
            // The sum is 1 + 39 = 40, which is even, so nothing is thrown.
            if (next % 2 != 0) {
                throw NullPointerException()
            } else {

            }

        }

    }

    object SingletonState33 : VariantKind() {
        private var seedB = 1
        private var seedC = 0

        init {
            val next = seedB + 119


            // The sum is 120.
            seedC = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState34 : VariantKind() {
        private var seedD = 0
        private var seedB = 0

        init {
            seedB = 1
            val next = seedD + 31


            // seedB ends as 31.
            seedB = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState35 : VariantKind() {
        private var seedA = 1
        private var seedD = 0

        init {
            val next = seedA + 67


            // The sum is 68.
            seedD = next % 128
            (next % 2).equals(0).not()

        }

    }

    object SingletonState36 : VariantKind() {
        private var seedA = 1
        private var seedD = 0

        init {
            val next = seedA + 75


            seedD = next % 128
            // The sum is 1 + 75 = 76, which is even, so the division is not evaluated.
            if (next % 2 != 0) {
                val trap = 45 / 0
            } else {

            }

        }

    }

    object SingletonState37 : VariantKind() {
        private var seedE = 0
        private var seedD = 0

        init {
            seedD = 1
            val next = seedE + 75


            // seedD ends as 75.
            seedD = next % 128
            (next % 2).equals(0).not()

        }

    }

    object SingletonState38 : VariantKind() {
        private var seedC = 0
        private var seedE = 0

        init {
            seedE = 1
            val next = seedC + 111


            seedE = next % 128
            // The sum is 111, which is odd, and only an even sum would throw.
            if (next % 2 == 0) {
                throw NullPointerException()
            } else {

            }

        }

    }

    object SingletonState39 : VariantKind() {
        private var seedD = 1
        private var seedB = 0

        init {
            val next = seedD + 5


            // The sum is 1 + 5 = 6.
            seedB = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState40 : VariantKind() {
        private var seedD = 1
        private var seedA = 0

        init {
            val next = seedD + 67


            seedA = next % 128
            // Both branches are empty, so the parity of 68 changes nothing and only seedA = 68
            // remains.
            if (next % 2 != 0) {

            } else {

            }

        }

    }

    object SingletonState41 : VariantKind() {
        private var seedD = 1
        private var seedE = 0

        init {
            val next = seedD + 63


            seedE = next % 128
            if (next % 2 != 0) {
                // The sum is 1 + 63 = 64, which is even, so the odd-only division is skipped.
                val trap = 37 / 0
            } else {

            }

        }

    }

    object SingletonState42 : VariantKind() {
        private var seedD = 0
        private var seedA = 0

        init {
            seedA = 1
            val next = seedD + 83


            // seedA ends as 83.
            seedA = next % 128
            (next % 2).equals(0)

        }

    }

    object SingletonState43 : VariantKind() {
        private var seedE = 0
        private var seedC = 0

        init {
            seedC = 1
            val next = seedE + 69


            seedC = next % 128
            // Both branches are empty; seedC keeps 69.
            if (next % 2 != 0) {

            } else {

            }

        }

    }

    object SingletonState44 : VariantKind() {
        private var seedD = 1
        private var seedC = 0

        init {
            val next = seedD + 9


            // The sum is 10.
            seedC = next % 128
            (next % 2).equals(0).not()

        }

    }

    object SingletonState45 : VariantKind() {
        private var seedD = 0
        private var seedA = 0

        init {
            seedA = 1
            val next = seedD + 125


            seedA = next % 128
            // 0 + 125 = 125 is the largest sum here and still below 128; it is odd, so the
            // even-only division does not run.
            if (next % 2 == 0) {
                val trap = 83 / 0
            } else {

            }

        }

    }

    object SingletonState46 : VariantKind() {
        private var seedC = 1
        private var seedA = 0

        init {
            val next = seedC + 109


            seedA = next % 128
            // The sum is 1 + 109 = 110, which is even, so the null dereference branch is skipped.
            if (next % 2 != 0) {
                null!!.hashCode()
                throw NullPointerException()
            } else {

            }

        }

    }

    object SingletonState47 : VariantKind() {
        private var seedE = 1
        private var seedD = 0

        init {
            val next = seedE + 3


            seedD = next % 128
            // The sum is 4 and both branches are empty.
            if (next % 2 != 0) {

            } else {

            }

        }

    }

    object SingletonState48 : VariantKind() {
        private var seedC = 1
        private var seedE = 0

        init {
            val next = seedC + 47


            seedE = next % 128
            // The sum is 1 + 47 = 48, which is even, so nothing is thrown.
            if (next % 2 != 0) {
                throw NullPointerException()
            } else {

            }

        }

    }

    object SingletonState49 : VariantKind() {
        private var seedB = 1
        private var seedE = 0

        init {
            val next = seedB + 11


            seedE = next % 128
            // The sum is 12; neither branch does anything.
            if (next % 2 == 0) {

            } else {

            }

        }

    }

    object SingletonState50 : VariantKind() {
        private var seedC = 1
        private var seedE = 0

        init {
            val next = seedC + 35


            // seedE ends as 36.
            seedE = next % 128
            (next % 2).equals(0).not()

        }

    }

    object SingletonState51 : VariantKind() {
        private var seedB = 1
        private var seedE = 0

        init {
            val next = seedB + 51


            seedE = next % 128
            // The sum is 52, which is even.
            if (next % 2 != 0) {
                throw NullPointerException()
            } else {

            }

        }

    }

    object SingletonState52 : VariantKind() {
        private var seedE = 1
        private var seedB = 0

        init {
            val next = seedE + 53


            seedB = next % 128
            // The sum is 54, which is even, so the odd-only throw is skipped.
            if (next % 2 != 0) {
                throw NullPointerException()
            } else {

            }

        }

    }

    object SingletonState53 : VariantKind() {
        private var seedD = 1
        private var seedC = 0

        init {
            val next = seedD + 11


            seedC = next % 128
            // The sum is 1 + 11 = 12, which is even.
            if (next % 2 != 0) {
                throw NullPointerException()
            } else {

            }

        }

    }

    object SingletonState54 : VariantKind() {
        private var seedB = 0
        private var seedA = 0

        init {
            seedA = 1
            val next = seedB + 79


            // seedA ends as 79.
            seedA = next % 128
            (next % 2).equals(0).not()

        }

    }

    object SingletonState55 : VariantKind() {
        private var seedC = 0
        private var seedD = 0

        init {
            seedD = 1
            val next = seedC + 73


            seedD = next % 128
            // The sum is 73 and both branches are empty.
            if (next % 2 != 0) {

            } else {

            }

        }

    }

    object SingletonState56 : VariantKind() {
        private var seedC = 1
        private var seedE = 0

        init {
            val next = seedC + 67


            seedE = next % 128
            // The sum is 68; the parity has no effect.
            if (next % 2 != 0) {

            } else {

            }

        }

    }

    object SingletonState57 : VariantKind() {
        private var seedB = 1
        private var seedE = 0

        init {
            val next = seedB + 65


            seedE = next % 128
            // The sum is 1 + 65 = 66, which is even, so initialization completes with seedE = 66.
            if (next % 2 != 0) {
                throw NullPointerException()
            } else {

            }

        }

    }

}
