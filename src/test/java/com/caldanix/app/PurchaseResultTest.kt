/*
 * Feeds MainActivity.onPurchasesUpdated the results and purchases the billing client would report,
 * and checks the banner, toast or log line each case leads to. PlayStore.addHistory records a
 * payment at a chosen time and returns its token, so the age of a payment decides whether a plan
 * is new, renewed or over. Tests that start with an expiry already stored check that launching
 * MainActivity verifies the plan again only once that expiry has passed.
 */
package com.caldanix.app

import android.widget.TextView
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PlayStore
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class PurchaseResultTest : AppTest() {
    /**
     * One day in milliseconds, for payment times in the past.
     */
    private val day = 86400000L

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    /**
     * A purchase holding a single product id, its token and whether the store already acknowledged
     * it.
     */
    private fun purchase(sku: String, token: String, acknowledged: Boolean = false) =
        Purchase(arrayListOf(sku), token, acknowledged)

    /** A subscription the store took payment for at [time] (ms), reported to the app as bought. */
    private fun paid(main: MainActivity, sku: String, time: Long = System.currentTimeMillis()) =
        main.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase(sku, PlayStore.addHistory(sku, time))))

    @Test
    fun diamondPurchaseIsVerifiedAndCredited() {
        signedInUser(credit = 20)
        val main = main()
        PlayStore.approveNextPurchase()
        withSlowBodies {
            // With a credit of 20, buying dia1000 shows wandPurchased and makes the drawer read
            // "My Diamonds (1020)".
            main.purchase("dia1000")
            banner(main, R.string.wandPurchased)
        }
        assertEquals("My Diamonds (1020)", main.findViewById<TextView>(R.id.earnnew).text.toString())
    }

    @Test
    fun verifyAnswersShowTheirMessages() {
        signedInUser()
        val main = main()
        withSlowBodies {
            paid(main, "odds_1m")
            banner(main, R.string.subscribed)
        }
        paid(main, "odds_1y")
        banner(main, R.string.renewSub)
        // A three-month plan paid 100 days ago has run out, so verifying it shows subEnded.
        paid(main, "htft_3m", System.currentTimeMillis() - 100 * day)
        banner(main, R.string.subEnded)
        // A token the store has no payment for fails verification with errorSubVerify.
        main.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase("odds_1m", "unpaid-token")))
        banner(main, R.string.errorSubVerify)
        // This token makes the call land on the server's flag image: an answer that is no JSON.
        main.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase("odds_1m", "../flags")))
        banner(main, R.string.errorConnection)
        // A diamond product with an unpaid token ends in unkownError rather than errorSubVerify.
        main.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase("dia500", "unpaid-token")))
        banner(main, R.string.unkownError)
    }

    @Test
    fun ownedItemIsAcknowledgedFailureShowsErrorCancelNothing() {
        signedInUser()
        val main = main()
        // Start-up work is let run before the log is cleared, so only this call's log lines are
        // counted.
        settle()
        ShadowLog.clear()
        // Of the two owned purchases only one is unacknowledged, and the single log line shows
        // only that one is acknowledged.
        main.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED), mutableListOf(
            purchase("ovun_6m", PlayStore.addHistory("ovun_6m", System.currentTimeMillis())),
            purchase("ovun_6m", PlayStore.addHistory("ovun_6m", System.currentTimeMillis()), acknowledged = true)))
        settle()
        // The store's acknowledgement answer is only logged by the app.
        assertEquals(1, ShadowLog.getLogsForTag("Abonelik: ").size)
        // A cancelled purchase shows nothing; a failed one shows the error toast.
        main.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        assertNull(toast())
        main.onPurchasesUpdated(result(BillingResponseCode.ERROR), null)
        assertEquals(main.getString(R.string.error), toast())
    }

    @Test
    fun expiredPlanIsVerifiedAgainAtStart() {
        // A one-month plan paid 40 days ago, with its stored expiry a minute ago.
        PlayStore.addHistory("htft_1m", System.currentTimeMillis() - 40 * day)
        val uid = signedInUser(htft = now() - 60, skus = listOf("0", "htft_1m", "0", "0"))
        val main = launch(MainActivity::class.java)
        banner(main, R.string.subEnded)
        // The run-out plan's product id is reset to "0" in the record.
        assertEquals("0", stored(uid, "htft_sku"))
        // Billing is set up once: later changes to the record do not acknowledge the history again.
        ShadowLog.clear()
        users.child("$uid/credit").setValue(5)
        settle()
        assertEquals(0, ShadowLog.getLogsForTag("Abonelik: ").size)
    }

    @Test
    fun onlyAPassedExpiryIsVerifiedAgain() {
        // The stored expiry is an hour ahead, so start-up must not verify the plan paid a day ago.
        PlayStore.addHistory("plat_6m", System.currentTimeMillis() - day)
        val uid = signedInUser(plat = now() + 3600, skus = listOf("0", "0", "0", "plat_6m"))
        val main = main()
        settle(1500)
        assertFalse(screen(main).contains(main.getString(R.string.jobSuccessful)))
        // Once the stored expiry has passed, a new MainActivity verifies the plan and shows
        // renewSub.
        users.child("$uid/plat").setValue(now() - 60)
        banner(launch(MainActivity::class.java), R.string.renewSub)
    }
}
