/*
 * Serializes the certificate chain held by a RootDetector2 into a single Base64 string and wraps
 * it in a Result2 tagged with a decoded key. An inactive SessionConfig returns an Inactive failure
 * before any certificate is read. Otherwise, any exception during encoding, including those from
 * the non-null assertions, becomes an EncodingFailed failure with no exception attached.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.util.Base64
import java.nio.ByteBuffer
import java.nio.ByteOrder

internal object CertificateChainEncoder {

    private val decodedPivot = VariantKind.Certificates.decodeString()

    @JvmStatic
    fun subjectUse(
        lyricalBolt: RootDetector2,
        graceDistance: SessionConfig
    ): Result2<String> {
        if (!graceDistance.active) {
            return Result2.Failure(
                decodedPivot,
                exception = null,
                code = ErrorCodes.Inactive
            )
        }

        // Each certificate is written as a 4-byte little-endian length followed by its encoded bytes.
        return runCatching {
            val certificates = lyricalBolt.obtainPrecomputedCertificates!!
            // For example, certificates of 300 and 500 bytes give 4+300+4+500 = 808 bytes, which
            // are then Base64-encoded without line breaks.
            val items = certificates.map { it!!.encoded!! }
                .map { listOf(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(it.size).array(), it) }
                .flatten()
                .let { ByteBuffer.allocate(it.sumOf { it.size })
                    .apply { it.forEach { bytes -> put(bytes) } }
                    .array()
                    .let { Base64.encodeToString(it, Base64.NO_WRAP) } }
            items
        }.fold(
            onSuccess = { Result2.Success(decodedPivot, it) },
            onFailure = {
                Result2.Failure(
                    decodedPivot,
                    exception = null,
                    code = ErrorCodes.EncodingFailed
                )
            }
        )
    }
}
