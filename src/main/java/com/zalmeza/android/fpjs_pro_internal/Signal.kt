/*
 * Models one named collected value as either a success or a failure with a stated type, and turns
 * it into a JSON object. The raw value is wrapped once at construction with JSONObject.wrap, and a
 * null or unwrappable value becomes JSONObject.NULL.
 */
package com.zalmeza.android.fpjs_pro_internal

import org.json.JSONObject

internal sealed class Signal<T>(val name: String, rawValue: T, val type: SignalType) {

    private val value: Any = JSONObject.wrap(rawValue) ?: JSONObject.NULL

    class Success<T>(name: String, val content: T) :
        Signal<T>(name, content, SignalType.Default) {
        override fun equals(other: Any?): Boolean {
            return this === other || (other is Success<*> && this.name == other.name && this.content == other.content)
        }

        override fun hashCode(): Int {
            return 31 * name.hashCode() + (content?.hashCode() ?: 0)
        }

        override fun toString(): String {
            return "SignalSuccess(name=$name, value=$content)"
        }
    }

    /**
     * Equality and hashing here also include the type, unlike Success. So two failures with the
     * same name and content but different stated types are not equal.
     */
    class Failure<T>(name: String, val content: T, s: SignalType.Stated) :
        Signal<T>(name, content, s) {
        override fun equals(other: Any?): Boolean {
            return this === other || (other is Failure<*> && this.name == other.name && this.content == other.content && this.type == other.type)
        }

        override fun hashCode(): Int {
            return (31 * name.hashCode() + (content?.hashCode() ?: 0)) * 31 + type.hashCode()
        }

        override fun toString(): String {
            return "SignalFailure(name=$name, value=$content, s=$type)"
        }
    }

    /**
     * Writes exactly two entries, the type code and the wrapped value; the signal's name is left
     * out.
     */
    fun toJson(): JSONObject = JSONObject(
        listOfNotNull(
            FieldKeys.CountField.key to this.type.code,
            FieldKeys.ValueField.key to this.value
        ).toMap()
    )
}
