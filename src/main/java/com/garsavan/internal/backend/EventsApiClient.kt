package com.garsavan.internal.backend

import com.garsavan.internal.ApplicationLifecycleObserver
import com.garsavan.internal.backend.model.BaseEvent
import com.garsavan.internal.backend.model.EventsRequest
import com.garsavan.internal.service.TimeProvider
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Queues events in memory and sends them in batches to the events route. A batch is sent when
 * [BATCH_SIZE] events are queued, when [FLUSH_INTERVAL_MS] has passed, and when the app goes to
 * the background (pause or stop of the process lifecycle).
 */
class EventsApiClient(
    private val scope: CoroutineScope,
    private val apiKey: String,
    private val baseEndpoint: String,
    private val timeProvider: TimeProvider,
    lifecycleObserver: ApplicationLifecycleObserver,
    engine: HttpClientEngine = CIO.create(),
) : BaseApiClient(engine) {

    private val queueMutex = Mutex()
    // Sends one batch at a time, so batches reach the backend in queue order.
    private val sendMutex = Mutex()
    private val queue = ArrayList<BaseEvent>()
    private var lastFlushTime = timeProvider.currentTimeMillis()
    private var scheduledFlush: Job? = null

    init {
        lifecycleObserver.onPauseEvent = { scope.launch { flush() } }
        lifecycleObserver.onStopEvent = { scope.launch { flush() } }
    }

    /**
     * Success means the event was handed to the queue, not that it was delivered.
     */
    suspend fun queueEvent(event: BaseEvent): Result<Boolean> {
        val flushNow = queueMutex.withLock {
            queue.add(event)
            val due = queue.size >= BATCH_SIZE ||
                timeProvider.currentTimeMillis() - lastFlushTime >= FLUSH_INTERVAL_MS
            if (!due && scheduledFlush?.isActive != true) {
                scheduledFlush = scope.launch {
                    delay(FLUSH_INTERVAL_MS)
                    flush()
                }
            }
            due
        }
        if (flushNow) scope.launch { flush() }
        return Result.success(true)
    }

    private suspend fun flush() = sendMutex.withLock {
        val batch = queueMutex.withLock {
            lastFlushTime = timeProvider.currentTimeMillis()
            queue.toList().also { queue.clear() }
        }
        if (batch.isEmpty()) return@withLock
        send(batch).onFailure {
            // The batch goes back to the front of the queue for the next flush; the oldest events
            // are dropped beyond MAX_QUEUE_SIZE.
            queueMutex.withLock {
                queue.addAll(0, batch)
                while (queue.size > MAX_QUEUE_SIZE) queue.removeAt(0)
            }
        }
    }

    private suspend fun send(batch: List<BaseEvent>): Result<Unit> = try {
        val response = client.post("$baseEndpoint/v1/events") {
            header(API_KEY_HEADER, apiKey)
            contentType(contentType)
            setBody(EventsRequest(batch))
        }
        if (response.status.isSuccess()) {
            Result.success(Unit)
        } else {
            handleApiException(Exception("Sending ${batch.size} events failed: HTTP ${response.status}"), TAG)
        }
    } catch (e: Exception) {
        handleApiException(e, TAG)
    }

    companion object {
        private const val TAG = "EventsApiClient"
        private const val API_KEY_HEADER = "x-api-key"
        private const val BATCH_SIZE = 20
        private const val FLUSH_INTERVAL_MS = 10_000L
        private const val MAX_QUEUE_SIZE = 500
    }
}
