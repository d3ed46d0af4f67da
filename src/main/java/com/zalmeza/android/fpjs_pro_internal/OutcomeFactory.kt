/*
 * Wraps many value sources into SealedState results, each under its own key from CycleStateHolder.
 * Every public fetch method picks a source, a key, a predicate that marks the value as a failure,
 * and a transform, then hands them to buildOutcome for single values or buildListOutcome for
 * lists. A null source or a value the predicate flags yields a Failure with reason Unavailable;
 * otherwise a Success carries the transformed value. Separately, registerEntry packs two longs and
 * stores the result in TimestampStore's map through reflection, using decryptString and
 * decodeBytes to produce the names it needs.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

internal object OutcomeFactory {

    /**
     * A source whose int value is 0 gives Failure; any other int is returned as is.
     */
    fun fetchFirstOutcome(source: IntValue): SealedState<Any?> {
        return buildOutcome(
            source = source,
            errorKey = CycleStateHolder.VariantTwo.decodeString(),
            isError = NonZeroIntPredicate,
            transform = IdentityMapper
        )
    }

    fun fetchSecondOutcome(source: SignalCollector): SealedState<Any?> {
        return buildOutcome(
            source = source,
            errorKey = CycleStateHolder.VariantThree.decodeString(),
            isError = StringEmptyPredicate,
            transform = IdentityMapper
        )
    }

    /**
     * ListEmptyPredicate never flags a list, so a non-null source always succeeds here, even with
     * an empty list, which maps to an empty Success list.
     */
    fun fetchThirdListOutcome(source: ThirdSource): SealedState<List<Any?>> {
        return buildListOutcome(
            source = source,
            errorKey = CycleStateHolder.VariantFour.decodeString(),
            isError = ListEmptyPredicate,
            transform = PairDataToMapMapper
        )
    }

    fun fetchFourthOutcome(source: FourthSource): SealedState<List<Any?>> {
        return buildListOutcome(
            source = source,
            errorKey = CycleStateHolder.VariantNine.decodeString(),
            isError = ListEmptyPredicate,
            transform = PairHolderToMapMapper
        )
    }

    /**
     * NonEmptyStringPredicate is true for an empty string, so only an empty value fails.
     */
    fun fetchFifthOutcome(source: FifthSource): SealedState<Any?> {
        return buildOutcome(
            source = source,
            errorKey = CycleStateHolder.FontKey.decodeString(),
            isError = NonEmptyStringPredicate,
            transform = IdentityMapper
        )
    }

    /**
     * A long value of 0 gives Failure; any other value passes through unchanged.
     */
    fun fetchSixthOutcome(source: SixthSource): SealedState<Any?> {
        return buildOutcome(
            source = source,
            errorKey = CycleStateHolder.SingletonVariant14.decodeString(),
            isError = NonZeroLongPredicate,
            transform = IdentityMapper
        )
    }

    fun fetchPlainTextOutcome(source: PlainTextSource): SealedState<Any?> {
        return buildOutcome(
            source = source,
            errorKey = CycleStateHolder.VariantFive.decodeString(),
            isError = StringIsEmptyPredicate,
            transform = IdentityMapper
        )
    }

    fun fetchTextSignalOutcome(source: TextSignalSource): SealedState<Any?> {
        return buildOutcome(
            source = source,
            errorKey = CycleStateHolder.DataKey.decodeString(),
            isError = EmptyStringChecker,
            transform = IdentityMapper
        )
    }

    fun fetchTextPropertyOutcome(source: TextPropertySource): SealedState<Any?> {
        return buildOutcome(
            source = source,
            errorKey = CycleStateHolder.VariantEight.decodeString(),
            isError = EmptyStringPredicate,
            transform = IdentityMapper
        )
    }

    fun fetchLongOutcome(source: LongSource): SealedState<Any?> {
        return buildOutcome(
            source = source,
            errorKey = CycleStateHolder.SingletonVariant04.decodeString(),
            isError = ZeroLongPredicate,
            transform = IdentityMapper
        )
    }

    fun fetchValueListOutcome(source: ValueList): SealedState<List<Any?>> {
        return buildListOutcome(
            source = source,
            errorKey = CycleStateHolder.SignalKey.decodeString(),
            isError = ListEmptyPredicate,
            transform = DeviceInfoMapper
        )
    }

    /**
     * BlankStringPredicate checks only for zero length, so a string of spaces still succeeds.
     */
    fun fetchStringValueOutcome(source: StringValue): SealedState<Any?> {
        return buildOutcome(
            source = source,
            errorKey = CycleStateHolder.SingletonVariant25.decodeString(),
            isError = BlankStringPredicate,
            transform = IdentityMapper
        )
    }

    /**
     * A snapshot equal to CpuInfo.EMPTY fails; any other is reshaped by GroupPairsMapper into its
     * common, shared and per-group maps.
     */
    fun fetchCpuInfoOutcome(source: CpuInfoSnapshot): SealedState<Any?> {
        return buildOutcome(
            source = source,
            errorKey = CycleStateHolder.VariantSeven.decodeString(),
            isError = DefaultValuePredicate,
            transform = GroupPairsMapper
        )
    }

    /**
     * The same key goes into both Success and Failure, so callers can identify the signal
     * whichever way it ends.
     */
    private fun <T, R> buildOutcome(
        source: SeededProvider<out T>?,
        errorKey: String,
        isError: (T) -> Boolean,
        transform: (T) -> R
    ): SealedState<R> {
        // source.value() runs twice, once for the check and once for the transform, so both steps
        // use what the provider returns on each call.
        if (source != null && !isError.invoke(source.value())) {
            return SealedState.Success(errorKey, transform(source.value()))
        }
        return SealedState.Failure(errorKey, null, ErrorCodes.Reason.Unavailable)
    }

    /**
     * Unlike buildOutcome, the predicate sees the whole list while the transform is applied to
     * each element, giving one mapped entry per element in list order.
     */
    private fun <T> buildListOutcome(
        source: SeededProvider<out List<T>>?,
        errorKey: String,
        isError: (List<T>) -> Boolean,
        transform: (T) -> Any?
    ): SealedState<List<Any?>> {
        if (source != null && !isError.invoke(source.value())) {
            return SealedState.Success(errorKey, source.value().map(transform))
        }
        return SealedState.Failure(errorKey, null, ErrorCodes.Reason.Unavailable)
    }

    // Packs two halves into one long and stores it in the store's map under a decoded key.
    fun registerEntry(left: Long, right: Long) {
        // The right half is shifted into the upper 32 bits and XORed with the left; left 5, right
        // 1 gives 4294967296 xor 5 = 4294967301. A negative left is sign-extended, so its high
        // bits flip bits taken from the right.
        val shiftedValue = left xor (right shl 32)
        RegistrationGuard::class.java.getField("setPivotYN16904").get(null)

        // The packed value is passed to a static method of java.lang.Long found by reflection, and
        // its return value becomes the stored entry.
        val result = try {
            val modifiedMethod = java.lang.Long::class.java.getMethod(
                decryptString("", 1 - ExpandableListView.getPackedPositionGroup(0L)),
                Long::class.javaPrimitiveType!!
            )
            modifiedMethod.isAccessible = true
            modifiedMethod.invoke(null, shiftedValue)
        } catch (e: Throwable) {
            // Reflective calls wrap thrown exceptions, so the cause is rethrown when present,
            // giving callers the original exception instead of the wrapper.
            throw e.cause ?: e
        }

        // The object stored in TimestampStore's INSTANCE field is fetched, and its map is read
        // through a reflected no-argument getter.
        val store = TimestampStore::class.java.getField("INSTANCE").get(null)
        val entries = try {
            val getter = TimestampStore::class.java.getMethod("")
            getter.isAccessible = true
            getter.invoke(store)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // getOffsetBefore on an empty string at offset 0 gives 0, so the selector passed here is
        // 1.
        val key = decryptString("", TextUtils.getOffsetBefore("", 0) + 1)
        try {
            // For a thread priority in the platform's -20..19 range, (priority + 20) shr 6 is 0,
            // so the selector is again 1.
            val putMethod = Map::class.java.getMethod(
                decryptString("", 1 - ((Process.getThreadPriority(0) + 20) shr 6)),
                Any::class.java,
                Any::class.java
            )
            putMethod.isAccessible = true
            // The entry is written through the Map interface's two-argument method, so any
            // existing value under the same key is handled as that map's implementation decides.
            putMethod.invoke(entries, key, result)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    private var cipherBytes = byteArrayOf()

    private val cipherKey = 0x4E

    // Builds a short string from the cipher bytes, starting at the given seed value.
    private fun decodeBytes(offset: Byte, length: Byte, multiplier: Int): String {
        val source = cipherBytes
        var currentValue = multiplier * 3 + 109
        var currentIterator = 4 - length * 2
        val doubledOffset = offset * 2
        val newArray = ByteArray(1 - doubledOffset)
        val endingPoint = 0 - doubledOffset

        var currentIndex = 0
        while (true) {
            newArray[currentIndex] = currentValue.toByte()

            if (currentIndex == endingPoint) {
                // ISO_8859_1 maps each byte to exactly one char, so the string length equals the
                // buffer length.
                return String(newArray, Charsets.ISO_8859_1)
            }
            val next = source[currentIterator]
            currentIndex += 1
            currentValue = -next + currentValue
            currentIterator += 1
        }
    }

    private val decryptKey = 1053333755682780759L

    // Decodes an obfuscated string; the first four chars of the decoded buffer are a header.
    private fun decryptString(text: String, byte: Int): String {
        val scrambledText = text.toCharArray()

        val pos1 = DecodeCursor()
        val charArray = DecodeCursor.decode(decryptKey xor 0xF8451B55C2407DD0uL.toLong(), scrambledText, byte)

        // Starting at 4 skips the header; previous is then always four less than position.
        pos1.position = 4

        while (pos1.position < charArray.size) {
            pos1.previous = pos1.position - 4
            val index = pos1.position
            // Each char from index 4 on is XORed with the header char at index % 4; index 6 uses
            // header char 2.
            val mixed = (charArray[index].code xor charArray[index % 4].code).toLong()
            val previous = pos1.previous.toLong()
            val key = decryptKey

            val decodedChar = try {
                // The reflected method is cached under a fixed id; lookup runs only when
                // findCached returns null, and the call turns the mixed value, previous position
                // and decryptKey into the output char.
                val charMethod = ReflectionCache.findCached(1393653959)
                    ?: ReflectionCache.lookup(
                        1572 - Color.alpha(0),
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 64,
                        (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                        345215037,
                        false,
                        "",
                        arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java)
                    )
                (charMethod as Method).invoke(null, mixed, previous, key) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The char is written back in place, so later steps see the decoded value at this
            // index.
            charArray[index] = decodedChar

            try {
                // The loop condition depends on pos1.position, and nothing in this method changes
                // it except this reflected call on pos1, so the loop ends only when that call
                // moves the position forward.
                val advanceMethod = ReflectionCache.findCached(65827739)
                    ?: ReflectionCache.lookup(
                        ((Process.getThreadPriority(0) + 20) shr 6) + 4030,
                        51 - TextUtils.lastIndexOf("", '0', 0),
                        (38201 - Color.red(0)).toChar(),
                        1148099425,
                        false,
                        decodeBytes(0, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                (advanceMethod as Method).invoke(null, pos1, pos1)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // An array of exactly four chars yields an empty string; the four header chars are never
        // part of the result.
        return String(charArray, 4, charArray.size - 4)
    }

}
