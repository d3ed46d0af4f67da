/*
 * Reads one typed value from a JSONObject and returns null instead of throwing when the object or
 * key is missing or the value does not fit. Each getter wraps the lookup in a kotlin Result and
 * maps a failure to null.
 */
package com.zalmeza.android.fpjs_pro_internal;

import kotlin.Result;
import kotlin.ResultKt;

import org.json.JSONObject;

public final class JsonSafeGetKt {
    public static final String getString(JSONObject json, String key) {
        Object result;
        try {
            Object value = json.get(key);
            boolean isString = value instanceof String;
            // Only a value that is already a String is returned, so a stored number 5 gives null,
            // not "5".
            result = Result.constructor_impl(isString ? (String)value : null);
        } catch (Throwable e) {
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }
        // A successful Result holds the value itself, so the cast returns it directly.
        return (String)(Result.isFailure_impl(result) ? null : result);
    }

    public static final Boolean getBoolean(JSONObject json, String key) {
        Object result;
        try {
            result = Result.constructor_impl(json.getBoolean(key));
        } catch (Throwable e) {
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }
        return (Boolean)(Result.isFailure_impl(result) ? null : result);
    }

    public static final Integer getInt(JSONObject json, String key) {
        Object result;
        try {
            // JSONObject.getInt converts numbers and numeric strings, so a stored 3.7 gives 3.
            result = Result.constructor_impl(json.getInt(key));
        } catch (Throwable e) {
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }
        return (Integer)(Result.isFailure_impl(result) ? null : result);
    }

    public static final Long getLong(JSONObject json, String key) {
        Object result;
        try {
            result = Result.constructor_impl(json.getLong(key));
        } catch (Throwable e) {
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }
        return (Long)(Result.isFailure_impl(result) ? null : result);
    }
}
