/*
 * Converts between result wrappers: it unwraps an Outcome nested inside a Success and maps a
 * Kotlin Result's value or exception onto Outcome.
 */
package com.zalmeza.android.fpjs_pro_internal

// Helper for nested Outcome flattening
fun <V, E> Outcome<Outcome<V, E>, E>.flatten(): Outcome<V, E> = when (this) {
    is Outcome.Success -> value
    is Outcome.Failure -> this
}

fun <T> Result<T>.toOutcome(): Outcome<T, Throwable> =
    if (isSuccess) Outcome.Success(getOrThrow()) else Outcome.Failure(exceptionOrNull()!!)
