// Stand-in for the Play Store behind the billing client: the product catalogue (from
// billing/catalogue.txt), the paid purchases and the purchase history. A billing flow is paid only
// after a test's approveNextPurchase. Thread-safe: the server stand-in checks tokens from its threads.
package com.android.billingclient.api

import java.util.UUID

object PlayStore {
    private class Record(val sku: String, val type: String, val token: String, val purchaseTime: Long)

    private val lock = Any()
    private val records = ArrayList<Record>()
    private var approveNext = false

    /** Product id -> product type, as listed in billing/catalogue.txt. */
    private val catalogue: Map<String, String> by lazy {
        val text = PlayStore::class.java.classLoader!!.getResourceAsStream("billing/catalogue.txt")!!
            .bufferedReader().use { it.readText() }
        val products = HashMap<String, String>()
        for (line in text.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val words = line.split(Regex("\\s+"))
            for (id in words.drop(1)) products[id] = words[0]
        }
        products
    }

    /** Test only: the next billing flow is paid. */
    fun approveNextPurchase() {
        synchronized(lock) { approveNext = true }
    }

    /** Test only: records a paid subscription purchase made at purchaseTime (ms); returns its token. */
    fun addHistory(sku: String, purchaseTime: Long): String =
        synchronized(lock) { record(sku, BillingClient.SkuType.SUBS, purchaseTime).token }

    /** Server only: the paid purchase with this token, or null. */
    fun paidPurchase(purchaseToken: String): PaidPurchase? = synchronized(lock) {
        records.find { it.token == purchaseToken }?.let { PaidPurchase(it.sku, it.purchaseTime) }
    }

    internal fun skuDetails(skus: List<String>, type: String): MutableList<SkuDetails> =
        skus.filter { catalogue[it] == type }.map { SkuDetails(it, type) }.toMutableList()

    /** The purchase a billing flow for skuDetails ends in, or null when it is not paid. */
    internal fun buy(skuDetails: SkuDetails): Purchase? {
        synchronized(lock) {
            if (!approveNext) return null
            approveNext = false
            val record = record(skuDetails.sku, skuDetails.type, System.currentTimeMillis())
            return Purchase(arrayListOf(record.sku), record.token, false)
        }
    }

    /**
     * Lists every recorded purchase of the type; Play Billing's history keeps only the latest per
     * product.
     */
    internal fun history(type: String): MutableList<PurchaseHistoryRecord> = synchronized(lock) {
        records.filter { it.type == type }
            .map { PurchaseHistoryRecord(arrayListOf(it.sku), it.token, it.purchaseTime) }
            .toMutableList()
    }

    private fun record(sku: String, type: String, purchaseTime: Long): Record =
        Record(sku, type, "purchase-" + UUID.randomUUID(), purchaseTime).also { records.add(it) }
}

/** A paid purchase as the store knows it; purchaseTime in ms since the epoch. */
class PaidPurchase(val sku: String, val purchaseTime: Long)
