// Stand-in for Play Billing's Purchase, PurchaseHistoryRecord, SkuDetails and BillingResult.
package com.android.billingclient.api

/**
 * Built from fields here; Play Billing builds Purchase from purchase JSON and signature.
 */
class Purchase(val skus: ArrayList<String>, val purchaseToken: String, val isAcknowledged: Boolean)

class PurchaseHistoryRecord(val skus: ArrayList<String>, val purchaseToken: String, val purchaseTime: Long)

class SkuDetails internal constructor(val sku: String, val type: String)

class BillingResult private constructor(val responseCode: Int) {
    class Builder internal constructor() {
        private var responseCode = 0

        fun setResponseCode(responseCode: Int): Builder = apply { this.responseCode = responseCode }

        fun build(): BillingResult = BillingResult(responseCode)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
