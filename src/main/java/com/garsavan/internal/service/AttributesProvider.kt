package com.garsavan.internal.service

import com.garsavan.internal.backend.model.EnvironmentAttributes

/**
 * Supplies the device and session attributes that every event is enriched with.
 */
interface AttributesProvider {
    suspend fun get(): EnvironmentAttributes

    suspend fun refreshSession()

    suspend fun updateActivityTime()
}
