/*
 * Consent and do-not-sell flags, each set together with a context.
 */
package com.garsavan.ads

import android.content.Context

interface GarsavanPrivacySettings {
    fun setDoNotSell(isDoNotSell: Boolean, context: Context)
    fun setHasUserConsent(isConsent: Boolean, context: Context)
}
