package com.garsavan.internal.backend.model

import com.garsavan.internal.util.GarsavanLogger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

const val MAX_STRING_LENGTH = 200

const val MAX_PROPERTIES = 100

const val TRUNCATION_SUFFIX = "...[truncated]"

private const val TAG = "GarsavanAnalytics"

/**
 * The result can be longer than maxLength because of the suffix: a 250-char string becomes 200
 * chars plus the 14-char suffix, 214 in all.
 */
fun String.truncate(maxLength: Int = MAX_STRING_LENGTH): String {
    return if (this.length > maxLength) {
        this.take(maxLength) + TRUNCATION_SUFFIX
    } else {
        this
    }
}

/**
 * Either parse succeeding is enough, so both 3 and 2.5 count as numbers.
 */
fun JsonPrimitive.isNumber() =
    this.longOrNull != null || this.doubleOrNull != null

fun JsonElement.isNull() =
    (this is JsonNull)

fun JsonElement.isBoolean() =
    (this is JsonPrimitive) && (this.booleanOrNull != null)

/**
 * Only string primitives change; numbers, booleans and JsonNull are returned unchanged.
 */
fun JsonPrimitive.truncatedIfNeeded(): JsonPrimitive {
    return if (isString) {
        JsonPrimitive(this.content.truncate())
    } else {
        this
    }
}

/**
 * Correct string that potentially too long by shortening them to allowed length [MAX_STRING_LENGTH].
 */
fun correctPayloadStrings(payload: Map<String, JsonElement>, eventName: String): Map<String, JsonElement> {
    // Only top-level values and direct array elements are shortened; keys and nested objects are
    // left as given. The warning is checked against the original length, before truncation.
    return payload.mapValues { (key, value) ->
        when (value) {
            is JsonPrimitive -> {
                if (value.isString && value.content.length > MAX_STRING_LENGTH) {
                    GarsavanLogger.warn(TAG, "String too long in $eventName.$key, truncated")
                }
                value.truncatedIfNeeded()
            }
            is JsonArray -> {
                val newElements = value.mapIndexed { index, element ->
                    if (element is JsonPrimitive) {
                        if (element.isString && element.content.length > MAX_STRING_LENGTH) {
                            GarsavanLogger.warn(TAG, "String too long in $eventName.$key[$index], truncated")
                        }
                        element.truncatedIfNeeded()
                    } else {
                        element
                    }
                }
                JsonArray(newElements)
            }
            else -> value
        }
    }
}

/*
 * Returns error message if payload is invalid.
 * Validation rules:
 * * No more than 100 parameters in a single payload.
 * * No nested objects.
 * * Arrays are allowed if all elements are the same type (string, number, boolean).
 */
fun validatePayload(payload: Map<String, JsonElement>, payloadName: String): String? {
    // The size check runs first, so an oversized payload reports only this error.
    if (payload.size > MAX_PROPERTIES) {
        return "$payloadName has more than $MAX_PROPERTIES properties"
    }
    // Returns on the first bad entry; entries after it are not checked.
    payload.forEach { (key, value) ->
        when (value) {
            is JsonPrimitive -> {
                // Primitives are allowed
                if (value.isString || value.isNumber() || value.isBoolean() || value.isNull()) {
                    // No validation is needed
                } else {
                    return "$payloadName['$key'] has illegal primitive type"
                }
            }
            is JsonArray -> {
                // JsonArray is allowed if all elements are of the same type and all are primitives that are not null
                if (value.isEmpty()) {
                    // No validation is needed
                } else {
                    // The first element fixes the element type and every other element must match
                    // it, so ["a", 1] is rejected. A null or non-primitive first element reaches
                    // the illegal-array branch.
                    val firstElement = value.first()
                    if (firstElement is JsonPrimitive && firstElement.isString) {
                        if (value.all { it is JsonPrimitive && it.isString }) {
                            // No validation is needed
                        } else {
                            return "$payloadName['$key'] must be an array of strings"
                        }
                    } else if (firstElement is JsonPrimitive && firstElement.isNumber()) {
                        if (value.all { it is JsonPrimitive && !it.isString && it.isNumber() }) {
                            // No validation is needed
                        } else {
                            return "$payloadName['$key'] must be an array of numbers"
                        }
                    } else if (firstElement is JsonPrimitive && firstElement.isBoolean()) {
                        if (value.all { it is JsonPrimitive && !it.isString && it.isBoolean() }) {
                            // No validation is needed
                        } else {
                            return "$payloadName['$key'] must be an array of booleans"
                        }
                    } else {
                        // Other primitive types are not allowed
                        return "$payloadName['$key'] has illegal array type"
                    }
                }
            }

            else -> return "$payloadName['$key'] contains nested objects which are not allowed"
        }
    }
    // Null means the payload passed every rule.
    return null
}
