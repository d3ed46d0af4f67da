/*
 * Seven singleton flags run integer arithmetic on their seed and state fields when first accessed,
 * and three of them throw when the sum has a given parity. An exception in an init block surfaces
 * as ExceptionInInitializerError on first use, and later uses fail with NoClassDefFoundError. With
 * the starting values shown, none of these fire: LocaleFlag sums to 109, SetupFlag to 17 and
 * OsFlag to 40.
 */
package com.zalmeza.android.fpjs_pro_internal

sealed class ProbeFlags {

    object LocaleFlag : ProbeFlags() {
        private var state = 1
        private var seed = 0

        init {
            val sum = seed + 109
            state = sum % 128
            if (sum % 2 == 0) {
                // Division by zero throws when the check holds.
                val trap = 35 / 0
            }
        }
    }

    object CameraFlag : ProbeFlags() {
        private var state = 1
        private var seed = 0

        init {
            // ((x or y) shl 1) - (x xor y) equals x + y, so this is seed + 21.
            val sum = ((seed or 0x15) shl 1) - (seed xor 0x15)
            state = sum % 128
        }
    }

    object AudioFlag : ProbeFlags() {
        private var state = 1
        private var seed = 0

        init {
            val sum = (seed and 0x5d) + (seed or 0x5d)
            state = sum % 128
        }
    }

    object SetupFlag : ProbeFlags() {
        private var state = 1
        private var seed = 0

        init {
            val sum = seed + 17
            state = sum % 128
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

    object BrowserFlag : ProbeFlags() {
        private var state = 1
        private var seed = 0

        init {
            val sum = seed + 65
            state = sum % 128
        }
    }

    object OsFlag : ProbeFlags() {
        private var seed = 1
        private var state = 0

        init {
            val sum = ((seed or 0x27) shl 1) - (seed xor 0x27)
            state = sum % 128
            if (sum % 2 != 0) {
                throw NullPointerException()
            }
        }
    }

    object DisplayFlag : ProbeFlags() {
        private var state = 1
        private var seed = 0

        init {
            val sum = seed + 3
            state = sum % 128
        }
    }
}
