/*
 * Declares 54 singleton subclasses of one sealed class, each holding two private Int fields and no
 * other members. Kotlin runs property initializers and then the init block once, when an object is
 * first accessed. The init adds a fixed odd constant to the first-declared field and stores the
 * sum modulo 128 in the second. In 27 objects it then checks the sum's parity and throws
 * NullPointerException or ArithmeticException on a match. Every input is a literal, so each stored
 * value depends only on that object's constants; each sum falls between 1 and 125, so the modulo
 * leaves it unchanged, and each parity check passes. A throw here would reach the first caller
 * wrapped in ExceptionInInitializerError.
 */
package com.zalmeza.android.fpjs_pro_internal

// Every variant is a stateless singleton; the init blocks only update private counters.
internal sealed class VariantKind {

    /**
     * Both fields are private and written only inside this object, so the value it ends up holding
     * is fixed by the literals shown here.
     */
    object CycleState01 : VariantKind() {
        /**
         * Property initializers run in declaration order before the init block, so init reads 0
         * from this field.
         */
        private var counter = 0

        private var state = 1

        /**
         * 0 + 13 = 13, which is below 128, so state becomes 13.
         */
        init {
            val next = counter + 13
            // If the sum reached 128 or more, the value would wrap; for example, 1 + 130 = 131
            // would store 3.
            state = next % 128
        }
    }

    object CycleState02 : VariantKind() {
        private var counter = 1

        private var state = 0

        init {
            // 1 + 21 = 22, stored unchanged.
            val next = counter + 21
            state = next % 128
            // Throws only for an odd sum, and 22 is even, so CycleState02 finishes initializing.
            // Making the sum odd would make first access fail, even though state was already
            // assigned above.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState03 : VariantKind() {
        private var state = 1

        private var rotatingValue = 0

        init {
            // 1 + 41 = 42.
            val next = state + 41
            rotatingValue = next % 128
            // 42 is even, so this odd-sum guard passes.
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState04 : VariantKind() {
        private var state = 1

        private var slot = 0

        init {
            // 1 + 13 = 14, and the odd-sum guard below lets 14 through.
            val next = state + 13
            slot = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState05 : VariantKind() {
        private var counter = 0

        private var slot = 1

        init {
            // 0 + 35 = 35.
            val next = counter + 35
            slot = next % 128
            // This guard is inverted and throws on even sums; 35 is odd, so it passes.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState06 : VariantKind() {
        private var pivot = 0

        private var rotatingValue = 1

        init {
            // An unguarded variant, so rotatingValue simply becomes 13.
            val next = pivot + 13
            rotatingValue = next % 128
        }
    }

    object CycleState07 : VariantKind() {
        private var state = 0

        private var rotatingValue = 1

        init {
            // 0 + 1 = 1 is the smallest sum in the file; it is odd, so the even-sum guard passes.
            val next = state + 1
            rotatingValue = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState08 : VariantKind() {
        private var rotatingValue = 1

        private var slot = 0

        init {
            // 1 + 59 = 60, with no parity check.
            val next = rotatingValue + 59
            slot = next % 128
        }
    }

    object CycleState09 : VariantKind() {
        private var counter = 0

        private var state = 1

        init {
            // 0 + 7 = 7 is odd, so it passes the even-sum guard.
            val next = counter + 7
            state = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState10 : VariantKind() {
        private var slot = 1

        private var rotatingValue = 0

        init {
            // 1 + 51 = 52 is even, so the odd-sum guard passes.
            val next = slot + 51
            rotatingValue = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState11 : VariantKind() {
        private var counter = 0

        private var pivot = 1

        init {
            // 0 + 25 = 25 is odd.
            val next = counter + 25
            pivot = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState12 : VariantKind() {
        private var rotatingValue = 0

        private var slot = 1

        init {
            // 0 + 35 = 35 is stored in slot.
            val next = rotatingValue + 35
            slot = next % 128
        }
    }

    object CycleState13 : VariantKind() {
        private var pivot = 0

        private var counter = 1

        init {
            // The sum 13 goes to counter, replacing its initial 1.
            val next = pivot + 13
            counter = next % 128
        }
    }

    object CycleState14 : VariantKind() {
        private var rotatingValue = 0

        private var counter = 1

        init {
            // 0 + 99 = 99 is odd, so nothing is thrown.
            val next = rotatingValue + 99
            counter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState15 : VariantKind() {
        private var rotatingValue = 0

        private var pivot = 1

        init {
            // 0 + 91 = 91. This guard throws ArithmeticException rather than NullPointerException,
            // but 91 is odd, so it passes.
            val next = rotatingValue + 91
            pivot = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    object CycleState16 : VariantKind() {
        private var counter = 0

        private var rotatingValue = 1

        init {
            // 0 + 9 = 9 is odd.
            val next = counter + 9
            rotatingValue = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState17 : VariantKind() {
        private var counter = 0

        private var slot = 1

        init {
            // 0 + 21 = 21 is odd.
            val next = counter + 21
            slot = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState18 : VariantKind() {
        private var pivot = 1

        private var slot = 0

        init {
            // 1 + 123 = 124 is the largest even sum here; it is still below 128, so slot stays
            // 124.
            val next = pivot + 123
            slot = next % 128
        }
    }

    object CycleState19 : VariantKind() {
        private var slot = 0

        private var pivot = 1

        init {
            // 0 + 123 = 123.
            val next = slot + 123
            pivot = next % 128
        }
    }

    object CycleState20 : VariantKind() {
        private var counter = 0

        private var rotatingValue = 1

        init {
            // 0 + 31 = 31 is odd, so the ArithmeticException guard passes.
            val next = counter + 31
            rotatingValue = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    object CycleState21 : VariantKind() {
        private var pivot = 0

        private var slot = 1

        init {
            // 0 + 121 = 121 is odd.
            val next = pivot + 121
            slot = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState22 : VariantKind() {
        private var slot = 1

        private var state = 0

        init {
            // 1 + 29 = 30. This guard throws on odd sums, so 30 passes.
            val next = slot + 29
            state = next % 128
            if (next % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    object CycleState23 : VariantKind() {
        private var counter = 1

        private var rotatingValue = 0

        init {
            // 1 + 9 = 10, with no guard.
            val next = counter + 9
            rotatingValue = next % 128
        }
    }

    object CycleState24 : VariantKind() {
        private var slot = 0

        private var pivot = 1

        init {
            // 0 + 57 = 57.
            val next = slot + 57
            pivot = next % 128
        }
    }

    object CycleState25 : VariantKind() {
        private var pivot = 0

        private var state = 1

        init {
            // 0 + 125 = 125 ties for the largest sum in the file and is still under 128.
            val next = pivot + 125
            state = next % 128
        }
    }

    object CycleState26 : VariantKind() {
        private var pivot = 0

        private var rotatingValue = 1

        init {
            // 0 + 47 = 47.
            val next = pivot + 47
            rotatingValue = next % 128
        }
    }

    object CycleState27 : VariantKind() {
        private var rotatingValue = 1

        private var counter = 0

        init {
            // 1 + 101 = 102 is stored in counter.
            val next = rotatingValue + 101
            counter = next % 128
        }
    }

    object CycleState28 : VariantKind() {
        private var pivot = 1

        private var slot = 0

        init {
            // 1 + 7 = 8 is even, so it passes the odd-sum guard.
            val next = pivot + 7
            slot = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState29 : VariantKind() {
        private var pivot = 0

        private var state = 1

        init {
            // 0 + 85 = 85.
            val next = pivot + 85
            state = next % 128
        }
    }

    object CycleState30 : VariantKind() {
        private var slot = 0

        private var rotatingValue = 1

        init {
            // 0 + 45 = 45.
            val next = slot + 45
            rotatingValue = next % 128
        }
    }

    object CycleState31 : VariantKind() {
        private var pivot = 1

        private var counter = 0

        init {
            // This uses the same constant as CycleState30 but a base of 1, so the result is 46
            // rather than 45.
            val next = pivot + 45
            counter = next % 128
        }
    }

    object CycleState32 : VariantKind() {
        private var counter = 1

        private var state = 0

        init {
            // 1 + 3 = 4.
            val next = counter + 3
            state = next % 128
        }
    }

    object CycleState33 : VariantKind() {
        private var rotatingValue = 0

        private var pivot = 1

        init {
            // 0 + 53 = 53 is odd, so the even-sum guard passes.
            val next = rotatingValue + 53
            pivot = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState34 : VariantKind() {
        private var rotatingValue = 1

        private var state = 0

        init {
            // This uses the same constant 53 as CycleState33, but base 1 gives 54. The guard here
            // is flipped to throw on odd sums, so it also passes.
            val next = rotatingValue + 53
            state = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState35 : VariantKind() {
        private var state = 1

        private var pivot = 0

        init {
            // 1 + 13 = 14.
            val next = state + 13
            pivot = next % 128
        }
    }

    object CycleState36 : VariantKind() {
        private var slot = 0

        private var pivot = 1

        init {
            // 0 + 105 = 105.
            val next = slot + 105
            pivot = next % 128
        }
    }

    object CycleState37 : VariantKind() {
        private var state = 1

        private var pivot = 0

        init {
            // 1 + 83 = 84.
            val next = state + 83
            pivot = next % 128
        }
    }

    object CycleState38 : VariantKind() {
        private var slot = 0

        private var counter = 1

        init {
            // 0 + 91 = 91 is odd, so the ArithmeticException guard passes.
            val next = slot + 91
            counter = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    object CycleState39 : VariantKind() {
        private var counter = 0

        private var rotatingValue = 1

        init {
            // 0 + 125 = 125 is odd.
            val next = counter + 125
            rotatingValue = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState40 : VariantKind() {
        private var pivot = 0

        private var slot = 1

        init {
            // 0 + 43 = 43.
            val next = pivot + 43
            slot = next % 128
        }
    }

    object CycleState41 : VariantKind() {
        private var counter = 1

        private var rotatingValue = 0

        init {
            // 1 + 65 = 66.
            val next = counter + 65
            rotatingValue = next % 128
        }
    }

    object CycleState42 : VariantKind() {
        private var counter = 0

        private var rotatingValue = 1

        init {
            // 0 + 99 = 99.
            val next = counter + 99
            rotatingValue = next % 128
        }
    }

    object CycleState43 : VariantKind() {
        private var counter = 1

        private var rotatingValue = 0

        init {
            // 1 + 29 = 30 is even, so the odd-sum guard passes.
            val next = counter + 29
            rotatingValue = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState44 : VariantKind() {
        private var slot = 0

        private var counter = 1

        init {
            // 0 + 119 = 119.
            val next = slot + 119
            counter = next % 128
        }
    }

    object CycleState45 : VariantKind() {
        private var pivot = 0

        private var counter = 1

        init {
            // 0 + 77 = 77.
            val next = pivot + 77
            counter = next % 128
        }
    }

    object CycleState46 : VariantKind() {
        private var slot = 0

        private var rotatingValue = 1

        init {
            // 0 + 17 = 17 is odd.
            val next = slot + 17
            rotatingValue = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    object CycleState47 : VariantKind() {
        private var rotatingValue = 0

        private var slot = 1

        init {
            // 0 + 111 = 111 is odd.
            val next = rotatingValue + 111
            slot = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState48 : VariantKind() {
        private var state = 0

        private var rotatingValue = 1

        init {
            // 0 + 39 = 39 is odd.
            val next = state + 39
            rotatingValue = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState49 : VariantKind() {
        private var pivot = 1

        private var slot = 0

        init {
            // 1 + 9 = 10.
            val next = pivot + 9
            slot = next % 128
        }
    }

    object CycleState50 : VariantKind() {
        private var pivot = 1

        private var state = 0

        init {
            // 1 + 33 = 34 is even, so it passes the odd-sum guard.
            val next = pivot + 33
            state = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object CycleState51 : VariantKind() {
        private var state = 0

        private var rotatingValue = 1

        init {
            // 0 + 23 = 23.
            val next = state + 23
            rotatingValue = next % 128
        }
    }

    object CycleState52 : VariantKind() {
        private var slot = 0

        private var rotatingValue = 1

        init {
            // 0 + 61 = 61 is odd, so the ArithmeticException guard passes.
            val next = slot + 61
            rotatingValue = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    object CycleState53 : VariantKind() {
        private var pivot = 0

        private var slot = 1

        init {
            // 0 + 119 = 119, the same value CycleState44 stores.
            val next = pivot + 119
            slot = next % 128
        }
    }

    object CycleState54 : VariantKind() {
        private var rotatingValue = 0

        private var slot = 1

        init {
            // 0 + 63 = 63 is odd, so the last object also initializes without throwing.
            val next = rotatingValue + 63
            slot = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }
}
