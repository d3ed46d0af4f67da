/*
 * Sends one HTTPS request built from RequestData and returns the body wrapped in a Response, with
 * optional encryption in both directions. fetch calls onStart, runs sendRequest inside
 * runCatching, calls onEnd, then decodes the reply bytes. Any failure in sending or decoding
 * becomes Response(null). For POST the body is built only after connecting, because bodyProvider
 * receives the server certificates inside a RootDetector2.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory
import org.json.JSONObject

internal class NetworkRequester private constructor(
    private val config: LogSink,
    private val encryptor: ByteTransformer?,
    private val sslSocketFactory: SSLSocketFactory?
) : Fetcher {

    private fun sendRequest(
        url: String,
        method: HttpMethod,
        headers: Map<String, String>,
        bodyProvider: (RootDetector2) -> ByteArray,
        connectTimeout: Int?,
        readTimeout: Int?
    ): Pair<ByteArray, Boolean> {
        // A null timeout keeps the connection default, but zero or a negative value is rejected
        // before anything opens. For example, readTimeout 0 throws, while null passes.
        for (timeout in listOf(connectTimeout, readTimeout)) {
            if (timeout != null && timeout <= 0) {
                throw Exception()
            }
        }

        // The cast admits only https URLs. An http URL yields a plain HttpURLConnection, the cast
        // throws, and fetch turns that into Response(null).
        val connection = URL(url).openConnection() as HttpsURLConnection
        connectTimeout?.let { connection.connectTimeout = it }
        readTimeout?.let { connection.readTimeout = it }
        sslSocketFactory?.let { connection.sslSocketFactory = it }

        return with (connection) {
            headers.keys.forEach { key ->
                setRequestProperty(key, headers[key])
            }
            // Send request
            when (method) {
                HttpMethod.Get -> {
                    requestMethod = EncodedStrings.RegularString.decodeString()
                }

                HttpMethod.Post -> {
                    requestMethod = EncodedStrings.SlotState.decodeString()
                    doOutput = true
                    connect()

                    // Certificates can only be read after connect() has completed the handshake.
                    // If reading them fails, null goes into RootDetector2 instead of aborting the
                    // request.
                    val certificates = runCatching { serverCertificates }
                        .toOutcome()
                        .resolveValue(null)

                    val output = DataOutputStream(outputStream)
                    output.write(bodyProvider(RootDetector2(certificates)))
                    output.flush()
                }
            }

            // Receive response
            responseCode
            // Any status other than 200, including 201 or 204, is flagged as an error. For errors
            // the error stream is preferred, falling back to inputStream.
            val isError = responseCode != HttpURLConnection.HTTP_OK
            val stream = if (isError) {
                errorStream ?: inputStream
            } else {
                DataInputStream(inputStream)
            }
            // use closes the stream after readBytes. The error flag travels with the bytes, but
            // fetch ignores it.
            stream.use {
                val bytes = it.readBytes()
                String(bytes)
                bytes to isError
            }
        }
    }

    override fun fetch(request: RequestData, connectTimeout: Int?, readTimeout: Int?, onStart: () -> Unit, onEnd: () -> Unit): Response {
        onStart()
        val result = runCatching {
            sendRequest(
                request.url,
                request.method,
                request.headers,
                { rootDetector ->
                    val params = request.buildParams(rootDetector)
                    // The params are written to the LogSink as a JSONObject before being
                    // serialised, then encrypted only if an encryptor was given.
                    JSONObject(params).let {
                        config.write(it)
                        it.toString().toByteArray()
                    }.let { encryptor?.encrypt(it) ?: it }
                },
                connectTimeout,
                readTimeout
            )
        }.toOutcome()
        // onEnd runs whether or not sending failed, since any exception was already captured as an
        // Outcome.
        onEnd()
        val decoded = when (result) {
            is Success -> {
                val (bytes, _) = result.value
                runCatching {
                    // An empty decode result falls back to the raw bytes, so a reply the encryptor
                    // cannot unpack is still returned unchanged.
                    if (encryptor != null) {
                        val decrypted = encryptor.decode(bytes)
                        if (decrypted.isEmpty()) Response(bytes) else Response(decrypted)
                    } else {
                        Response(bytes)
                    }
                }.toOutcome()
            }
            is Failure -> result
        }
        return decoded.resolveValue(Response(null))
    }

    companion object {
        /**
         * create always supplies an encryptor and no custom socket factory, so the connection
         * keeps the platform's default TLS settings.
         */
        fun create(config: LogSink, encryptor: ByteTransformer): NetworkRequester {
            return NetworkRequester(
                config,
                encryptor,
                null
            )
        }
    }

}
