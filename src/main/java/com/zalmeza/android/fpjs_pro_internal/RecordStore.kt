/*
 * Keeps a list of Record values under one fixed key in SecureStorage. Records are encoded with
 * RecordCodec on save and decoded on load. Both methods synchronize on the store instance, so a
 * save and a load on the same object never interleave.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class RecordStore(
    private val storage: SecureStorage,
    private val key: String,
    private val codec: RecordCodec,
) {
    /**
     * An encoding failure is returned as it is, and nothing is written to storage.
     */
    @Synchronized
    fun save(records: List<Record>): Result<Unit, Throwable> =
        when (val encoded = codec.encode(records = records)) {
            is Success -> storage.write(data = encoded.value, forKey = key)
            is Failure -> encoded
        }

    @Synchronized
    fun load(): Result<List<Record>, LoadError> =
        when (val stored = storage.read(key = key)) {
            is Success -> when (val decoded = codec.decode(data = stored.value)) {
                is Success -> decoded
                // A record that cannot be decoded is reported as unavailable.
                is Failure -> Failure(LoadError.Unavailable)
            }

            is Failure -> when (stored.error) {
                // When nothing has been stored yet, the load succeeds with zero records.
                SecureStorage.Status.Empty -> Success(value = emptyList())

                SecureStorage.Status.Unavailable -> {
                    Failure(
                        LoadError.Unavailable
                    )
                }
            }
        }

    sealed class LoadError {
        object Unavailable : LoadError()
    }
}
