package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

/**
 * Serialized by constant name.
 */
@Serializable
internal enum class AppStoreType {
    GooglePlayStore,
}
