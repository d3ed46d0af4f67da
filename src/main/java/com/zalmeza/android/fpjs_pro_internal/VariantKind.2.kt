/*
 * Defines a fixed set of singleton variants that share one decoding routine. decodeString takes
 * the encoded entry at the receiver's currentIndex() from EncodedStrings, runs it through the
 * cipher from CipherHolder and returns the result as UTF-8 text. Each variant object keeps its own
 * private seed and counter, and its init block runs once, on first access, adding a fixed odd
 * constant to the seed and storing the sum modulo 128. Many init blocks guard a throw on the
 * parity of that sum; with the seeds as declared, no guard fires, because a seed of 0 gives an odd
 * sum, a seed of 1 gives an even one, and each guard tests the opposite parity.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * File-private and never assigned in this file, so it stays 0 and decodeString always computes a
 * step of 111.
 */
private var decodeSeed: Int = 0
private var decodeCounter: Int = 1

/**
 * Because the class is sealed, its direct subtypes are fixed at compile time, so a when over a
 * VariantKind that covers every subtype needs no else branch.
 */
sealed class VariantKind {

    // Decrypts the encoded string stored at currentIndex() and reads it as UTF-8.
    fun decodeString(): String {
        // The cipher is fetched from CipherHolder on every call rather than kept in a field of the
        // variant.
        val cipher: Cipher = CipherHolder.cipher()
        // currentIndex() must fall within encodedValues(), or indexing fails with an out-of-bounds
        // exception before anything is decoded; the decoded bytes are then read as UTF-8.
        val decoded = cipher.decode(EncodedStrings.encodedValues()[this.currentIndex()]).toString(Charsets.UTF_8)
        // With decodeSeed at 0, step is 111 and decodeCounter becomes 111 % 128 = 111; this runs
        // only after decoding succeeds, so a failed decode leaves decodeCounter unchanged.
        val step = decodeSeed + 111
        decodeCounter = step % 128
        return decoded
    }

    /**
     * Like every variant, this object is initialised lazily on first access; 0 + 91 = 91 is odd,
     * so the even-parity guard is skipped and counter ends at 91.
     */
    object Alpha : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            val step = seed + 91
            counter = step % 128
            if (step % 2 == 0) {
                // Kotlin runs object init in the JVM static initializer, so if this threw, the
                // first access would raise ExceptionInInitializerError and later accesses
                // NoClassDefFoundError.
                throw NullPointerException()
            }
        }
    }

    object Bravo : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            // 0 + 115 = 115 is odd, so the ArithmeticException below is never reached; it is built
            // directly, and no division takes place.
            val step = seed + 115
            counter = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    object Charlie : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            // A seed of 1 reverses the pattern: 1 + 113 = 114 is even while the guard tests for
            // odd, so init completes with counter at 114.
            val step = seed + 113
            counter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Delta : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            // 1 + 13 = 14 is even, so the odd-parity guard passes and counter holds 14.
            val step = seed + 13
            counter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Echo : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            val step = seed + 117
            counter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Foxtrot : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            // No guard here; counter becomes 1 + 125 = 126, which is below 128, so the modulo
            // leaves it unchanged.
            val step = seed + 125
            counter = step % 128
        }
    }

    object Golf : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            val step = seed + 9
            counter = step % 128
        }
    }

    object Hotel : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            // 0 + 71 = 71, stored unchanged in counter because the sum is below 128.
            val step = seed + 71
            counter = step % 128
        }
    }

    object India : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            // 1 + 59 = 60 is even, so the odd check fails and no exception is thrown.
            val step = seed + 59
            counter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Juliett : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            val step = seed + 7
            counter = step % 128
        }
    }

    object Kilo : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            val step = seed + 121
            counter = step % 128
        }
    }

    object Lima : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            // 0 + 93 = 93 is odd, so the even check fails and init completes.
            val step = seed + 93
            counter = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Mike : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            val step = seed + 69
            counter = step % 128
        }
    }

    object November : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            val step = seed + 47
            counter = step % 128
        }
    }

    object Oscar : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            // 1 + 19 = 20 is even; changing this seed to 0 would make the sum odd and the guard
            // would throw on first access.
            val step = seed + 19
            counter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Papa : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            val step = seed + 35
            counter = step % 128
        }
    }

    object Quebec : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            val step = seed + 91
            counter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Romeo : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            // 0 + 53 = 53 is odd, which keeps the even-parity guard from firing.
            val step = seed + 53
            counter = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Sierra : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            val step = seed + 11
            counter = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Tango : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            val step = seed + 111
            counter = step % 128
        }
    }

    object Uniform : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            val step = seed + 115
            counter = step % 128
        }
    }

    object Victor : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            val step = seed + 41
            counter = step % 128
        }
    }

    object Whiskey : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            // 0 + 123 = 123 is odd, so counter ends at 123 with no throw.
            val step = seed + 123
            counter = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Xray : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            // 1 + 5 = 6 is even, so the odd-parity guard does not raise its ArithmeticException.
            val step = seed + 5
            counter = step % 128
            if (step % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    object Yankee : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            // 1 + 125 = 126, the same sum as Foxtrot; no sum in this file reaches 128, so every
            // counter equals its sum.
            val step = seed + 125
            counter = step % 128
        }
    }

    object Zulu : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            val step = seed + 23
            counter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Beta : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            // 0 + 49 = 49 is odd, so the even check is skipped.
            val step = seed + 49
            counter = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Gamma : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            val step = seed + 55
            counter = step % 128
        }
    }

    object Epsilon : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            // 0 + 27 = 27 is odd; the guard only matters if the seed or constant changes parity.
            val step = seed + 27
            counter = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Zeta : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            val step = seed + 59
            counter = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Eta : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            // 1 + 117 = 118 is even, so the odd-parity ArithmeticException guard passes.
            val step = seed + 117
            counter = step % 128
            if (step % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    object Theta : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            // 0 + 85 = 85 is odd, so this even-parity ArithmeticException guard is skipped.
            val step = seed + 85
            counter = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    object Iota : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            val step = seed + 39
            counter = step % 128
        }
    }

    object Kappa : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            val step = seed + 105
            counter = step % 128
        }
    }

    object Lambda : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            // 1 + 35 = 36 is even, so no NullPointerException is thrown.
            val step = seed + 35
            counter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Mu : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            // 1 + 69 = 70 is even; Upsilon uses the same seed, constant and guard and so gets the
            // same result.
            val step = seed + 69
            counter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Nu : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            val step = seed + 39
            counter = step % 128
        }
    }

    object Xi : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            val step = seed + 105
            counter = step % 128
        }
    }

    object Omicron : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            // 0 + 125 = 125 is odd, so init completes with counter at 125.
            val step = seed + 125
            counter = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Pi : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            val step = seed + 121
            counter = step % 128
        }
    }

    object Rho : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            // 0 + 73 = 73 is odd, so the even check fails.
            val step = seed + 73
            counter = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object Sigma : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            val step = seed + 101
            counter = step % 128
        }
    }

    object Tau : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            // 1 + 91 = 92 is even, the same outcome as Quebec, which has the same seed and
            // constant.
            val step = seed + 91
            counter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Upsilon : VariantKind() {
        private var seed: Int = 1
        private var counter: Int = 0

        init {
            val step = seed + 69
            counter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object Phi : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            // 0 + 17 = 17 is odd, so this ArithmeticException guard does not fire.
            val step = seed + 17
            counter = step % 128
            if (step % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }
    }

    object Chi : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            val step = seed + 83
            counter = step % 128
        }
    }

    object Psi : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            // 0 + 9 = 9, stored as is; Golf adds the same constant to a seed of 1 and gets 10.
            val step = seed + 9
            counter = step % 128
        }
    }

    object Omega : VariantKind() {
        private var seed: Int = 0
        private var counter: Int = 1

        init {
            // 0 + 83 = 83, the same value as Chi, which has the same seed and constant.
            val step = seed + 83
            counter = step % 128
        }
    }
}
