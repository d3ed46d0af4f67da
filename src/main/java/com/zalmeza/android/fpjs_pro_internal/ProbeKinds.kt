/*
 * Four singleton kinds compute values from their own fields, or from PredicateSource in
 * FourthKind's case, when first accessed. Three of them can throw during initialization, which the
 * JVM reports as ExceptionInInitializerError and afterwards as NoClassDefFoundError. FirstKind and
 * FifthKind use (x xor y) + ((x and y) shl 1), which equals x + y, giving 48 and 111 from their
 * starting seeds. FifthKind throws only on an even sum, so 111 passes.
 */
package com.zalmeza.android.fpjs_pro_internal

sealed class ProbeKinds {

    object FirstKind : ProbeKinds() {
        private var seed = 1
        private var state = 0

        init {
            val sum = (seed xor 0x2f) + ((seed and 0x2f) shl 1)
            state = sum % 128
        }
    }

    object FourthKind : ProbeKinds() {
        init {
            // PredicateSource.value() is called twice, once here and once for the right-hand side.
            // Both sides use wrapping Int arithmetic, and initialization throws
            // ArithmeticException whenever lhs is at most rhs.
            val first = PredicateSource.value()
            val merged = (0xa2d45009.toInt() and first) or (first xor 0xa2d45009.toInt())
            val scaled = -(-(((merged and 0xc0) or (merged xor 0xc0)) * 376))
            val left = (0x7affdd88 xor scaled) + ((scaled and 0x7affdd88) shl 1)
            val inverted = first.inv()
            val masked = ((inverted and 0xafd6f03f.toInt()) or (inverted xor 0xafd6f03f.toInt())).inv()
            val weighted = ((masked and 0xc0) or (masked xor 0xc0)) * -376
            val outside = (first or 0x50290fc0).inv()
            val second = PredicateSource.value()
            val secondInverted = second.inv()
            val partA = ((secondInverted and 0x7c9da76a) or (0x7c9da76a xor secondInverted)).inv()
            val partB = (partA and 0x408064a) or (partA xor 0x408064a)
            val partC = ((0x83625895.toInt() and second) or (0x83625895.toInt() xor second)).inv()
            val productA = ((partB and partC) or (partB xor partC)) * -338
            val right = ((0xb0546689.toInt() or productA) shl 1) - (productA xor 0xb0546689.toInt()) - -753833626
            val secondInvertedAgain = second.inv()
            val partD = ((secondInvertedAgain and 0x7c9da76a) or (0x7c9da76a xor secondInvertedAgain)).inv()
            val partE = ((second and 0x876a5edf.toInt()) or (0x876a5edf.toInt() xor second)).inv()
            val productB = ((partE and partD) or (partD xor partE)) * 338
            val outsideTerm = (-(-(((outside and 0xf2fd5f09.toInt()) or (0xf2fd5f09.toInt() xor outside)) * 376))).inv()
            val lhs = (left xor weighted) + ((weighted and left) shl 1) - outsideTerm - 1
            val rhs = (right and productB) + (productB or right)
            if (lhs <= rhs) {
                // Division by zero throws when the check holds.
                val trap = 34 / 0
            }
        }
    }

    object FifthKind : ProbeKinds() {
        private var state = 1
        private var seed = 0

        init {
            val sum = (seed xor 0x6f) + ((seed and 0x6f) shl 1)
            state = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object ScreenKind : ProbeKinds() {
        private var seed = 1
        private var state = 0

        init {
            // seed starts at 1, so the sum is 30. That is even, so the odd-sum check passes.
            val sum = seed + 29
            state = sum % 128
            if (sum % 2 != 0) {
                // Division by zero throws when the check holds.
                val trap = 46 / 0
            }
        }
    }
}
