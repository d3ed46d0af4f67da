/*
 * Abstracts the wall clock; SystemTimeProvider returns System.currentTimeMillis() in epoch
 * milliseconds.
 */
package com.garsavan.internal.service

interface TimeProvider {
    fun currentTimeMillis(): Long
}

class SystemTimeProvider : TimeProvider {
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
}
