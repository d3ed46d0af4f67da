/*
 * Converts lists of RecordType to JSON byte arrays and back. Both directions use the same ten
 * lazily decoded key names, so bytes written here can be read back here. Each method catches any
 * exception and returns it as the error side of an Outcome instead of throwing.
 */
package com.zalmeza.android.fpjs_pro_internal

import org.json.JSONArray

internal class RecordJsonSerializer {

    /**
     * Each key is decoded on first use and then reused for every later call.
     */
    private val keyName by lazy { VariantKind.StateSlot52.decodeString() }
    private val keyType by lazy { VariantKind.TimedOutState.decodeString() }
    private val keyCount by lazy { VariantKind.CycleState42.decodeString() }
    private val keyValue by lazy { VariantKind.Variant13.decodeString() }
    private val keyEndTime by lazy { VariantKind.Variant03.decodeString() }
    private val keyExposure by lazy { VariantKind.Variant02.decodeString() }
    private val keyOffset by lazy { VariantKind.StateSlot36.decodeString() }
    private val keyZoom by lazy { VariantKind.StateSlot35.decodeString() }
    private val keyLevel by lazy { VariantKind.StateSlot53.decodeString() }
    private val keyBudget by lazy { VariantKind.SingletonState382.decodeString() }

    /**
     * Each record becomes one object holding all ten fields, so two records give "[{…},{…}]" and
     * an empty list gives "[]"; the text is encoded with Kotlin's default UTF-8.
     */
    fun toJsonBytes(value: List<RecordType>): Outcome<ByteArray, Throwable> {
        return kotlin.runCatching {
            value.map { m ->
                mapOf(
                    keyName to m.name,
                    keyType to m.type,
                    keyCount to m.count,
                    keyValue to m.value,
                    keyEndTime to m.endTime,
                    keyExposure to m.exposure,
                    keyOffset to m.offset,
                    keyZoom to m.zoom,
                    keyLevel to m.level,
                    keyBudget to m.budget,
                )
            }.let { organizedMetrics -> JSONArray(organizedMetrics).toString().toByteArray() }
        }.toOutcome()
    }

    /**
     * Any JSON failure turns the whole result into an error, including malformed text or an
     * element that is not an object, since getJSONObject throws in that case. Records that are not
     * rejected come back in array order.
     */
    fun fromJsonBytes(jsonBytes: ByteArray): Outcome<List<RecordType>, Throwable> {
        return kotlin.runCatching {
            // Kotlin's String(ByteArray) decodes as UTF-8, which matches the encoding used by
            // toJsonBytes.
            val jsonArrayString = String(jsonBytes).let { json -> JSONArray(json) }
            (0 until jsonArrayString.length()).mapNotNull { jsonArrayString.getJSONObject(it) }.map { j ->
                // level keeps its default here and is applied afterwards when present
                RecordType(
                    JsonFieldReader.readString(j, keyName),
                    JsonFieldReader.readString(j, keyType),
                    JsonFieldReader.readInt(j, keyCount),
                    value = JsonFieldReader.readLong(j, keyValue),
                    endTime = JsonFieldReader.readLong(j, keyEndTime),
                    exposure = JsonFieldReader.readLong(j, keyExposure),
                    offset = JsonFieldReader.readLong(j, keyOffset),
                    zoom = JsonFieldReader.readLong(j, keyZoom),
                    budget = JsonFieldReader.readLong(j, keyBudget),
                ).also { m -> JsonFieldReader.readInt(j, keyLevel)?.run { m.level = this }  }
            }
        }.toOutcome()
    }
}
