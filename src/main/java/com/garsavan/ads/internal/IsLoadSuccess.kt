package com.garsavan.ads.internal

import com.garsavan.ads.internal.adapter.LoadEvent

/** True iff [loadEvent] is a [LoadEvent.Success]. */
internal suspend fun isLoadSuccess(loadEvent: LoadEvent): Boolean = loadEvent is LoadEvent.Success
