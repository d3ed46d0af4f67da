/*
 * Gives subclasses a shared Ktor HttpClient built on an injected engine, a lenient JSON
 * configuration also used for content negotiation, and a helper that logs a failure and wraps it
 * in a Result. Requests are retried on exceptions, timeouts and server errors, and each one is
 * bounded by a request timeout. All traffic is logged at full detail through GarsavanLogger, with
 * the API-key header masked.
 */
package com.garsavan.internal.backend

import com.garsavan.internal.util.GarsavanLogger
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.json.json
import java.net.SocketTimeoutException
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.json.Json

abstract class BaseApiClient(
    engine: HttpClientEngine,
) {
    companion object {
        private val REQUEST_TIMEOUT = 15.seconds

        private const val TAG = "BaseApiClient"

        /**
         * Counts retries after the first attempt, so a single request can be sent up to four times
         * in total.
         */
        private const val RETRY_ATTEMPTS = 3
        private const val RETRY_DELAY_MAX = 5000L
        private const val RETRY_DELAY_BASE = 500.0
    }

    protected val contentType = ContentType.Application.Json

    protected val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    protected val client = HttpClient(engine) {
        install(HttpRequestRetry) {
            maxRetries = RETRY_ATTEMPTS
            retryOnException(
                retryOnTimeout = true,
            )
            retryOnServerErrors()
            // Waits between attempts grow exponentially from RETRY_DELAY_BASE, and the computed
            // delay is capped at RETRY_DELAY_MAX milliseconds.
            exponentialDelay(
                base = RETRY_DELAY_BASE,
                maxDelayMs = RETRY_DELAY_MAX,
            )
            // Adds the current retry count as a header on each repeated request.
            modifyRequest { request ->
                request.headers.append("x-retry-count", retryCount.toString())
            }
        }

        install(ContentNegotiation) {
            json(json)
        }
        install(HttpTimeout) {
            this.requestTimeoutMillis = REQUEST_TIMEOUT.inWholeMilliseconds
        }

        install(Logging) {
            logger = object : Logger {
                override fun log(message: String) {
                    GarsavanLogger.debug(TAG, message)
                }
            }
            level = LogLevel.ALL
            sanitizeHeader { header -> header.equals("x-api-key", ignoreCase = true) }
        }
    }

    /**
     * Timeout exceptions are logged as warnings without a stack trace, and every other exception
     * is logged as an error with one. In both cases the exception comes back as a failed
     * Result<Unit>, which the caller can return directly.
     */
    protected fun handleApiException(e: Exception, tag: String): Result<Unit> {
        when (e) {
            is HttpRequestTimeoutException,
            is SocketTimeoutException,
            is ConnectTimeoutException,
            -> {
                GarsavanLogger.warn(tag, "Request timed out: ${e.message}")
            }

            else -> GarsavanLogger.error(tag, "Error sending a request. ${e.message}", e)
        }
        return Result.failure(e)
    }
}
