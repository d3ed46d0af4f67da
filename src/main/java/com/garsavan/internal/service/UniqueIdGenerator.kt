/*
 * Calling an instance like a function yields a new random UUID string.
 */
package com.garsavan.internal.service

import java.util.UUID

internal class UniqueIdGenerator {
    operator fun invoke(): String = UUID.randomUUID().toString()
}
