/*
 * Turns Google Play Billing query results into purchase event lists for a listener. A purchases
 * query feeds onQueryPurchasesResponse, which removes duplicate purchases and passes them on as
 * subscription events. An SKU details query feeds onSkuDetailsResponse, which pairs the purchases
 * given to the constructor with details of the expected SKU type and passes on either subscription
 * or in-app events. Errors in that second path go to handlers resolved at runtime before being
 * logged.
 */
package com.appsflyer.internal.connector.purcahse

/**
 * Implements both listener kinds. The constructor's purchase list is read only by the SKU details
 * path, so when that list is null that path never calls the listener.
 */
class AFPurchaseConnectorA1t(private val skuType: String, private val listener: com.appsflyer.internal.connector.purcahse.AFPurchaseConnectorA1s.AFPurchaseConnectorA1w, private val purchases: List<com.android.billingclient.api.Purchase>? = null) : com.android.billingclient.api.PurchasesResponseListener, com.android.billingclient.api.SkuDetailsResponseListener
{

    override fun onQueryPurchasesResponse(result: com.android.billingclient.api.BillingResult, purchases: MutableList<com.android.billingclient.api.Purchase>)
    {
        // Any non-OK code only logs a warning, and the listener is not called.
        if (result.responseCode != com.android.billingclient.api.BillingClient.BillingResponseCode.OK)
        {
            com.appsflyer.AFLogger.afWarnLog("[PurchaseConnector]: Failed to query purchases history")
        } else
        {
            if (purchases.isEmpty())
            {
                com.appsflyer.AFLogger.afDebugLog("[PurchaseConnector]: No active subscriptions and/or non-consumed one-time purchases found")
            } else
            {
                // The LinkedHashSet drops purchases equal to an earlier one and keeps the order
                // the billing client returned them in.
                listener.getOriginalPriceAmountMicros(toSubscriptionEvents(LinkedHashSet(purchases)))
            }
        }
    }

    override fun onSkuDetailsResponse(result: com.android.billingclient.api.BillingResult, skuDetailsList: MutableList<com.android.billingclient.api.SkuDetails>?)
    {
        try
        {
            // A non-OK code, or a null or empty list, produces no events and no log.
            if (result.responseCode == com.android.billingclient.api.BillingClient.BillingResponseCode.OK && !skuDetailsList.isNullOrEmpty())
            {
                com.appsflyer.AFLogger.afDebugLog("[PurchaseConnector]: Received the following Sku details:\n\ttype: $skuType\n\tSku: ${skuDetailsList.joinToString(separator = ",", transform = { it.sku })}")
                // Keyed by SKU id, so a later detail with the same id replaces an earlier one. For
                // example, with skuType "subs" and details A (subs) and B (inapp), the map ends as
                // {A} and B is logged as an error.
                val availableSkus = HashMap<String, com.android.billingclient.api.SkuDetails>()
                skuDetailsList.forEach {
                    if (it.type == skuType)
                    {
                        availableSkus[it.sku] = it
                    } else
                    {
                        val message = "[PurchaseConnector]: expected Sku type of $skuType, but received ${it.type}"
                        com.appsflyer.AFLogger.afErrorLog(message, com.appsflyer.exceptions.WrongSkuTypeException(message))
                    }
                }
                val purchaseSkuDetails = LinkedHashMap<com.android.billingclient.api.Purchase, com.android.billingclient.api.SkuDetails>()
                // Only the first SKU of each purchase is looked up, and a purchase with no
                // matching detail is dropped. The !! below holds because the key was just checked
                // and every stored value is non-null.
                purchases?.forEach { purchase ->
                    if (availableSkus.containsKey(purchase.skus?.first()))
                    {
                        purchaseSkuDetails[purchase] = availableSkus[purchase.skus?.first()]!!
                    }
                }
                if (purchaseSkuDetails.isNotEmpty())
                {
                    // Subscription events carry no price data, so only the in-app branch uses the
                    // paired details.
                    if (skuType == com.android.billingclient.api.BillingClient.SkuType.SUBS)
                    {
                        listener.getPriceCurrencyCode(toSubscriptionEvents(purchaseSkuDetails.keys))
                    } else
                    {
                        listener.InAppPurchaseEvent(toInAppEvents(purchaseSkuDetails))
                    }
                }
            }
        } catch (e: Throwable)
        {
            // Hand the failure to the handler class resolved at runtime, rethrowing the underlying cause if that fails
            try
            {
                (AFPurchaseConnectorA1y.getPriceAmountMicros(android.text.TextUtils.getTrimmedLength("") + 64, android.graphics.Color.blue(0).toChar(), 64 - (android.view.ViewConfiguration.getKeyRepeatDelay() shr 16)) as Class<*>)
                        .getMethod("getPriceCurrencyCode", Throwable::class.java).invoke(null, e)
            } catch (invocationError: Throwable)
            {
                // Reflection wraps an error thrown by the invoked method, so its cause is
                // rethrown. An error with no cause is rethrown as is. Either way the method exits
                // here and the later steps are skipped.
                throw invocationError.cause ?: invocationError
            }
            try
            {
                (AFPurchaseConnectorA1y.getPriceAmountMicros(64 - (android.view.ViewConfiguration.getJumpTapTimeout() shr 16), android.graphics.Color.red(0).toChar(), android.text.TextUtils.lastIndexOf("", '0', 0, 0) + 65) as Class<*>)
                        .getMethod("InAppPurchaseEvent", Throwable::class.java).invoke(null, e)
            } catch (invocationError: Throwable)
            {
                throw invocationError.cause ?: invocationError
            }
            // Reached only when both handler calls return normally.
            com.appsflyer.AFLogger.afErrorLog("[PurchaseConnector]: Failed to log new purchase", e, true)
        }
    }

    private fun toSubscriptionEvents(purchases: Set<com.android.billingclient.api.Purchase>): List<com.appsflyer.api.SubscriptionPurchaseEvent> = purchases.map { com.appsflyer.api.SubscriptionPurchaseEvent(it.skus, it.purchaseToken, com.appsflyer.api.Store.GOOGLE) }

    // Each event takes the token, SKUs, package and quantity from the purchase, and the currency
    // and both micro amounts from its paired details, in the map's insertion order.
    private fun toInAppEvents(purchaseSkuDetails: Map<com.android.billingclient.api.Purchase, com.android.billingclient.api.SkuDetails>): List<com.appsflyer.api.InAppPurchaseEvent> = purchaseSkuDetails.map {
        com.appsflyer.api.InAppPurchaseEvent(
                it.key.skus,
                it.key.purchaseToken,
                com.appsflyer.api.Store.GOOGLE,
                it.value.priceCurrencyCode,
                it.key.packageName,
                it.value.priceAmountMicros,
                it.value.originalPriceAmountMicros,
                (it.key.quantity)
        )
    }

}
