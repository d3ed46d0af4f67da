/*
 * Builds one outgoing request from its constructor values. The URL carries the encoded timestamp,
 * the API key and one parameter per entry in pairs. Every request gets the same single header.
 * getParams builds the body map: fixed fields, then optional identifiers, then one entry per probe
 * from attributesProvider. The provider is called on each getParams call, so probe values follow
 * the RequestContext passed at that moment.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.net.Uri

internal class ProRequest(
    private val url: String,
    private val apiKey: String,
    private val tag: String?,
    private val extraId: String?,
    private val sessionId: String?,
    private val requestId: String?,
    private val attributesProvider: (RequestContext) -> List<SignalProbe<out Any>>,
    private val extras: Map<String, Any>,
    private val timestamp: String,
    private val userAgent: String?,
    private val debugEnabled: Boolean,
    private val pairs: List<Pair<String, String>>,
    private val extra: String
) : Request {

    override val response: Response = Response.Holder

    override val headers: Map<String, String> =
        mapOf(ProKey.HeaderNameKey.get() to ProKey.HeaderValueKey.get())

    override fun getQuery(): String = buildUrl()

    /**
     * Probes are written last into the HashMap, so a probe whose name equals a key written earlier
     * replaces that value.
     */
    override fun getParams(context: RequestContext): Map<String, Any> {
        // A null requestId becomes an empty string here, so this nested entry is always present.
        val signalsValue = mapOf(
            ProKey.ValueField.get() to mapOf(
                readKey(1366771443, -1366771441) to (requestId ?: ""),
                readKey(248628051, -248628046) to ProKey.NestedValue.get()
            ),
            ProKey.CountField.get() to 0
        )

        val params = HashMap<String, Any>()
        params[ProObfuscation.apiKeyName()] = apiKey
        params[readKey(-600122347, 600122348)] = userAgent ?: ""
        params[ProObfuscation.sessionKey()] = signalsValue

        // Absent values are reported with a count of -1
        if (tag.isNullOrEmpty()) {
            params[readKey(-1399758531, 1399758531)] = mapOf(ProKey.CountField.get() to -1)
        } else {
            params[readKey(-1399758531, 1399758531)] = mapOf(
                ProKey.CountField.get() to 0,
                ProKey.ValueField.get() to tag
            )
        }

        // An empty extraId is handled like null, the same as tag and sessionId, and yields only
        // the CountField entry set to -1.
        if (extraId == null || extraId.isEmpty()) {
            params[ProObfuscation.sessionIdKey()] = mapOf(ProKey.CountField.get() to -1)
        } else {
            params[ProObfuscation.sessionIdKey()] = mapOf(
                ProKey.CountField.get() to 0,
                ProKey.ValueField.get() to extraId
            )
        }

        if (sessionId.isNullOrEmpty()) {
            params[ProObfuscation.emptyKey()] = mapOf(ProKey.CountField.get() to -1)
        } else {
            params[ProObfuscation.emptyKey()] = mapOf(
                ProKey.CountField.get() to 0,
                ProKey.ValueField.get() to sessionId
            )
        }

        // When debugEnabled is false the key is left out entirely rather than set to 0.
        if (debugEnabled) params[readKey(117541282, -117541279)] = 1
        // Empty extra and extras are left out, so the body never holds an empty string or empty
        // map for them.
        if (extra.isNotEmpty()) params[ProObfuscation.extraKey()] = extra
        if (extras.isNotEmpty()) params[ProObfuscation.stateKey()] = extras

        for (probe in attributesProvider(context)) {
            params[probe.getName()] = probe.value()
        }

        return params
    }

    private fun buildUrl(): String {
        // appendQueryParameter percent-encodes both names and values, so the slash in each pair
        // value is sent as %2F.
        val builder = Uri.parse(url).buildUpon()
            .appendQueryParameter(ProKey.PathKey.get(), PathEncoder.encode(timestamp))
            .appendQueryParameter(ProKey.ClientIdKey.get(), apiKey)

        // Every pair is added under the same SeparatorKey name, in list order. An empty list adds
        // none.
        for ((first, second) in pairs) {
            builder.appendQueryParameter(ProKey.SeparatorKey.get(), "$first/$second")
        }

        return builder.build().toString()
    }

    // Decodes an encoded key string; three seed values are read before the one passed second
    private fun readKey(key: Int, shift: Int): String {
        val first = DecodeSeed.next()
        val second = DecodeSeed.next()
        val third = DecodeSeed.next()
        return ProObfuscation.decodeKey(key, DecodeSeed.next(), second, arrayOf<Any>(), first, third, shift) as String
    }
}
