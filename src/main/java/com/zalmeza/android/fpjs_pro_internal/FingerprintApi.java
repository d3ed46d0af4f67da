/*
 * Declares one lookup that takes a linked id, tag, property map and request id, and returns an
 * Outcome of either a response or an Error.
 */
package com.zalmeza.android.fpjs_pro_internal;

import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse;

import java.util.Map;

public interface FingerprintApi {
    Outcome<ZalmeZaProResponse, com.zalmeza.android.fpjs_pro.Error> fetchIdentification(
            Long linkedId, Integer tag,
            Map<String, ?> properties,
            String requestId
    );
}
