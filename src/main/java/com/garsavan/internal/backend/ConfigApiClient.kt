/*
 * Posts two JSON requests to the app's path on the config backend and turns their answers into
 * Results. Each public call goes through the private post helper, which adds the key header and
 * the content type. A non-success status, a missing ad units object or a caught exception becomes
 * a failure after handleApiException has seen it, so callers receive failures as Result values.
 */
package com.garsavan.internal.backend

import com.garsavan.ads.internal.backend.model.AdsConfigurationRequest
import com.garsavan.ads.internal.backend.model.AdsConfigurationResponse
import com.garsavan.ads.internal.backend.model.ConfigRequest
import com.garsavan.ads.internal.backend.model.ConfigResponse
import com.garsavan.ads.internal.backend.model.ConfigServiceResponse
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.contentType
import io.ktor.http.encodeURLPathPart
import io.ktor.http.isSuccess

/**
 * Calls the config backend: the app's config with its ad units, and the ads configuration.
 * The app id is part of the path; the key goes in the x-api-key header.
 */
internal class ConfigApiClient(
    private val apiKey: String,
    private val appId: String,
    private val baseEndpoint: String,
    engine: HttpClientEngine = CIO.create(),
) : BaseApiClient(engine) {

    /**
     * Built on each access; encodeURLPathPart escapes an app id containing slashes or spaces so
     * that it stays one path segment.
     */
    private val appUrl: String
        get() = "$baseEndpoint/v1/apps/${appId.encodeURLPathPart()}"

    /**
     * For appId "my app", the request goes to baseEndpoint followed by /v1/apps/my%20app/config.
     */
    suspend fun sendRequest(request: ConfigRequest): Result<ConfigResponse> = try {
        val response = post("config", request)
        if (!response.status.isSuccess()) {
            failure("Config request failed: HTTP ${response.status}")
        } else {
            // A response without the ad units is a failure, not a config with no units.
            val adUnits = response.body<ConfigServiceResponse>().adUnitsApplovin
            if (adUnits == null) failure("Config response has no adunits_applovin") else Result.success(ConfigResponse(adUnits))
        }
    } catch (e: Exception) {
        handleApiException(e, TAG)
        Result.failure(e)
    }

    /**
     * Unlike sendRequest, this returns the decoded body as is, with no check of its contents.
     */
    suspend fun fetchAdsConfiguration(request: AdsConfigurationRequest): Result<AdsConfigurationResponse> = try {
        val response = post("ads-configuration", request)
        if (!response.status.isSuccess()) {
            failure("Ads configuration request failed: HTTP ${response.status}")
        } else {
            Result.success(response.body<AdsConfigurationResponse>())
        }
    } catch (e: Exception) {
        handleApiException(e, TAG)
        Result.failure(e)
    }

    /**
     * Inline and reified, so setBody serializes the body with its real type rather than an erased
     * one.
     */
    private suspend inline fun <reified T> post(path: String, body: T): HttpResponse = client.post("$appUrl/$path") {
        header(API_KEY_HEADER, apiKey)
        contentType(contentType)
        setBody(body)
    }

    /**
     * Logs through handleApiException before wrapping the message, the same as the exception path
     * does.
     */
    private fun <T> failure(message: String): Result<T> {
        val e = Exception(message)
        handleApiException(e, TAG)
        return Result.failure(e)
    }

    companion object {
        private const val TAG = "ConfigApiClient"
        private const val API_KEY_HEADER = "x-api-key"
    }
}
