// Stand-in for the Play Billing client (BillingClient): connects at once, finds products in the
// PlayStore catalogue, and answers billing flows as PlayStore decides (unpaid unless a test
// approved the next purchase). Listener callbacks are posted to the main thread.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    var isReady: Boolean = false
        private set

    fun startConnection(listener: BillingClientStateListener) {
        post {
            isReady = true
            listener.onBillingSetupFinished(result(BillingResponseCode.OK))
        }
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val found = PlayStore.skuDetails(params.skusList, params.skuType)
        post { listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found) }
    }

    /**
     * The activity is ignored and no purchase screen opens; the outcome is posted later. Play
     * Billing shows its purchase screen from this activity.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val purchase = PlayStore.buy(params.skuDetails)
        post {
            if (purchase != null) {
                listener?.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase))
            } else {
                listener?.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
            }
        }
        return result(BillingResponseCode.OK)
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val code = ownedCode(params.purchaseToken)
        post { listener.onConsumeResponse(result(code), params.purchaseToken) }
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val code = ownedCode(params.purchaseToken)
        post { listener.onAcknowledgePurchaseResponse(result(code)) }
    }

    fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {
        val records = PlayStore.history(skuType)
        post { listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), records) }
    }

    private fun ownedCode(purchaseToken: String): Int =
        if (PlayStore.paidPurchase(purchaseToken) != null) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED

    private fun result(code: Int): BillingResult = BillingResult.newBuilder().setResponseCode(code).build()

    private fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post { action() }
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun enablePendingPurchases(): Builder = this

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        /**
         * Builds without a listener and without enablePendingPurchases; Play Billing's build()
         * throws IllegalArgumentException in either case.
         */
        fun build(): BillingClient = BillingClient(listener)
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }
}
