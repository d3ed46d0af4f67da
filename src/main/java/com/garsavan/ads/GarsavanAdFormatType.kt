package com.garsavan.ads

/**
 * Ad formats; the name is sent in events and config requests.
 */
enum class GarsavanAdFormatType {
    INTER,
    REWARD,
    BANNER,
    MREC,
}
