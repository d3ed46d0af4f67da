/*
 * Defines a closed set of singleton variants whose only behaviour sits in their initializers. On
 * first access each object adds an odd constant to its seedMarker, stores the sum modulo 128 in
 * phaseCounter and tests the parity of that sum. Some tests guard an integer division by zero or a
 * thrown NullPointerException, and the rest guard an empty block. With the start values shown,
 * every guard that leads to a throw evaluates false. Objects starting at seedMarker 1 reach even
 * sums and guard on odd, while those starting at 0 reach odd sums and guard on even. Objects share
 * no state.
 */
package com.zalmeza.android.fpjs_pro_internal

// Nested singleton states; each one updates its own counter when it is initialized.
sealed class VariantKind {
    object StateSlot01 : VariantKind() {
        /**
         * Property initializers run in declaration order before init, so seedMarker already holds
         * 1 when the initializer reads it; the parity of every result depends on this start value.
         */
        private var seedMarker: Int = 1
        /**
         * The starting 0 is always overwritten in init, so only the computed value survives.
         */
        private var phaseCounter: Int = 0

        /**
         * Kotlin runs this block once, the first time StateSlot01 is referenced, as part of JVM
         * class initialization; an exception here would stop the object from being created.
         */
        init {
            // 1 + 81 = 82, which is below 128, so the modulo leaves it at 82, an even number.
            phaseCounter = (seedMarker + 81) % 128

            // 82 is even, so this test is false and the division is not evaluated; making the sum
            // odd, for example with seedMarker 0, would make first access throw
            // ArithmeticException.
            if (phaseCounter % 2 != 0) {
                val result2 = 0 / 0  }

        }
    }
    object StateSlot02 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 21) % 128

            // 1 + 21 = 22 is even, so this branch is taken, but its body is empty and
            // initialization finishes the same way.
            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot03 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 103) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot04 : VariantKind() {
        /**
         * Objects of this shape start seedMarker at 0 and phaseCounter at 1, so an odd addend
         * yields an odd sum, here 81.
         */
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 81) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot05 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 15) % 128

            // 1 + 15 = 16, even, so the not-equal test fails and the division by zero is skipped.
            if (phaseCounter % 2 != 0) {
                val result2 = 8 / 0  }

        }
    }
    object StateSlot06 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 9) % 128

            // 0 + 9 = 9 is odd, so the even test fails and no NullPointerException is thrown.
            if (phaseCounter % 2 == 0){ throw NullPointerException() }
        }
    }
    object StateSlot07 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 7) % 128

            // 0 + 7 = 7 is odd, so the division guarded here is not reached.
            if (phaseCounter % 2 == 0) {
                val result2 = 63 / 0  }

        }
    }
    object StateSlot08 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 99) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot09 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 39) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot10 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 39) % 128

            // 0 + 39 = 39 is odd; StateSlot09 computes the same sum behind an empty branch, while
            // this one guards a division.
            if (phaseCounter % 2 == 0) {
                val result2 = 73 / 0  }

        }
    }
    object StateSlot11 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 107) % 128

            // 1 + 107 = 108 is even and the guard asks for odd, so initialization completes.
            if (phaseCounter % 2 != 0) {
                throw NullPointerException()   }

        }
    }
    object StateSlot12 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 69) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot13 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 69) % 128

            // 0 + 69 = 69 is odd, so the even test fails; StateSlot12 adds the same constant to
            // seedMarker 1 and gets 70.
            if (phaseCounter % 2 == 0){ throw NullPointerException() }
        }
    }
    object StateSlot14 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 91) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot15 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 109) % 128

            // 1 + 109 = 110 is even, so the NullPointerException is skipped.
            if (phaseCounter % 2 != 0) {
                throw NullPointerException()   }

        }
    }
    object StateSlot16 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 61) % 128

            // 1 + 61 = 62 is even, so nothing is thrown.
            if (phaseCounter % 2 != 0) {
                throw NullPointerException()   }

        }
    }
    object StateSlot17 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 99) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot18 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 67) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot19 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 39) % 128

            // 1 + 39 = 40 is even, so the odd guard is false.
            if (phaseCounter % 2 != 0) {
                throw NullPointerException()   }

        }
    }
    object StateSlot20 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 15) % 128

            // 0 + 15 = 15 is odd, so the even guard is false; StateSlot05 gets 16 from the same
            // addend with seedMarker 1.
            if (phaseCounter % 2 == 0) {
                throw NullPointerException()   }

        }
    }
    object StateSlot21 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 7) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot22 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 95) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot23 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 53) % 128

            // 0 + 53 = 53 is odd, so the throw is skipped.
            if (phaseCounter % 2 == 0) {
                throw NullPointerException()   }

        }
    }
    object StateSlot24 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 65) % 128

            // 0 + 65 = 65 is odd, so the even test fails.
            if (phaseCounter % 2 == 0){ throw NullPointerException() }
        }
    }
    object EmptyState : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            // 1 + 43 = 44; the odd test below fails and its block is empty, so the result changes
            // nothing.
            phaseCounter = (seedMarker + 43) % 128

            if (phaseCounter % 2 != 0){  }
        }
    }
    object StateSlot26 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 19) % 128

            // 1 + 19 = 20 is even, so no exception.
            if (phaseCounter % 2 != 0) {
                throw NullPointerException()   }

        }
    }
    object StateSlot27 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 99) % 128

            // 1 + 99 = 100 is even; StateSlot08 and StateSlot17 compute the same 100 but guard
            // empty blocks.
            if (phaseCounter % 2 != 0) {
                throw NullPointerException()   }

        }
    }
    object StateSlot28 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 7) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot29 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 17) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot30 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 91) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot31 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 15) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot32 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 55) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot33 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 95) % 128

            // 1 + 95 = 96 is even, so the division is not evaluated.
            if (phaseCounter % 2 != 0) {
                val result2 = 47 / 0  }

        }
    }
    object StateSlot34 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 61) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot35 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            // 0 + 121 = 121 is the largest sum in the class and still below 128, so the modulo
            // changes none of these values.
            phaseCounter = (seedMarker + 121) % 128

            // 121 is odd, so the even guard is false.
            if (phaseCounter % 2 == 0){ throw NullPointerException() }
        }
    }
    object StateSlot36 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 3) % 128

            // 1 + 3 = 4 is even, so the division is skipped.
            if (phaseCounter % 2 != 0) {
                val result2 = 37 / 0  }

        }
    }
    object StateSlot37 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 65) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot38 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 103) % 128

            // 0 + 103 = 103 is odd, so the even test fails.
            if (phaseCounter % 2 == 0) {
                val result2 = 55 / 0  }

        }
    }
    object StateSlot39 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 109) % 128

            // 0 + 109 = 109 is odd, so no NullPointerException.
            if (phaseCounter % 2 == 0) {
                throw NullPointerException()   }

        }
    }
    object StateSlot40 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 85) % 128

            // 1 + 85 = 86 is even, so the odd test fails.
            if (phaseCounter % 2 != 0) {
                throw NullPointerException()   }

        }
    }
    object StateSlot41 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 17) % 128

            // 1 + 17 = 18 is even, so the division is not reached.
            if (phaseCounter % 2 != 0) {
                val result2 = 83 / 0  }

        }
    }
    object StateSlot42 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 103) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot43 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 67) % 128

            // 0 + 67 = 67 is odd, so nothing is thrown; StateSlot48 uses the same addend with
            // seedMarker 1 and an odd guard.
            if (phaseCounter % 2 == 0) {
                throw NullPointerException()  }

        }
    }
    object StateSlot44 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 19) % 128

            // 1 + 19 = 20 is even, so the division is skipped.
            if (phaseCounter % 2 != 0) {
                val result2 = 22 / 0  }

        }
    }
    object StateSlot45 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 59) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot46 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 103) % 128

            // 0 + 103 = 103 is odd, so the guard is false.
            if (phaseCounter % 2 == 0) {
                throw NullPointerException()   }

        }
    }
    object StateSlot47 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 65) % 128

            // 1 + 65 = 66 is even, so the odd test fails.
            if (phaseCounter % 2 != 0) {
                throw NullPointerException()   }

        }
    }
    object StateSlot48 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 67) % 128

            // 1 + 67 = 68 is even, so no exception.
            if (phaseCounter % 2 != 0) {
                throw NullPointerException()  }

        }
    }
    object StateSlot49 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 75) % 128

            // 1 + 75 = 76 is even, so the division is skipped.
            if (phaseCounter % 2 != 0) {
                val result2 = 17 / 0  }

        }
    }
    object StateSlot50 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 81) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot51 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 3) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot52 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 25) % 128

            if (phaseCounter % 2 == 0){  }
        }
    }
    object StateSlot53 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 33) % 128

            // 1 + 33 = 34 is even, so the division is not evaluated.
            if (phaseCounter % 2 != 0) {
                val result2 = 92 / 0  }

        }
    }
    object StateSlot54 : VariantKind() {
        private var seedMarker: Int = 0
        private var phaseCounter: Int = 1

        init {
            phaseCounter = (seedMarker + 75) % 128

            // 0 + 75 = 75 is odd, so the even guard fails and initialization completes.
            if (phaseCounter % 2 == 0) {
                throw NullPointerException()   }

        }
    }
    object StateSlot55 : VariantKind() {
        private var seedMarker: Int = 1
        private var phaseCounter: Int = 0

        init {
            phaseCounter = (seedMarker + 19) % 128

            // 1 + 19 = 20 is even, so this branch is taken, but its body is empty.
            if (phaseCounter % 2 == 0){  }
        }
    }
}
