/*
 * Opens the shop page of MainActivity and buys plans, packets and diamonds through its buttons and
 * the purchase dialogs it shows under fixed fragment tags. PlayStore.approveNextPurchase lets the
 * next billing flow succeed, and the result is read back from users/<uid>: each plan's product id
 * under <plan>_sku and diamonds under credit. An active plan, one whose stored expiry lies ahead,
 * makes its own button and the packets that hold it show a toast instead of starting the billing
 * flow. The shop reads the record when it opens, so expiries are written before shop is called.
 */
package com.caldanix.app

import android.view.View
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.PlayStore
import com.caldanix.app.pages.ShopFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ShopTest : AppTest() {
    /** Opens the shop page anew, so its ShopFragment reads users/<uid> afresh. */
    private fun shop(main: MainActivity) {
        // Switching to the free page first makes shopBtn bring in a new ShopFragment rather than
        // keep the one already shown.
        main.findViewById<View>(R.id.freeBtn).performClick()
        main.findViewById<View>(R.id.shopBtn).performClick()
        waitFor("the shop") { main.supportFragmentManager.findFragmentById(R.id.fragmentLayout) is ShopFragment }
    }

    private fun click(main: MainActivity, button: Int) {
        // Clearing earlier toasts makes toast() null unless this click showed one.
        ShadowToast.reset()
        main.findViewById<View>(button).performClick()
        settle(50)
    }

    /** Clicks a button of the purchase dialog the shop showed under [tag]. */
    private fun choose(main: MainActivity, tag: String, button: Int) {
        (main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
            .findViewById<View>(button).performClick()
        settle(50)
    }

    @Test
    fun planButtonSubscribes() {
        val uid = signedInUser()
        val main = main()
        shop(main)
        PlayStore.approveNextPurchase()
        click(main, R.id.oddsBtn)
        // The odds button with three months stores "odds_3m" under the twoh plan.
        choose(main, "purchaseDialog", R.id.threeMonthBtn)
        banner(main, R.string.subscribed)
        assertEquals("odds_3m", stored(uid, "twoh_sku"))
    }

    @Test
    fun productIdJoinsPlanAndTerm() {
        val uid = signedInUser()
        val main = main()
        shop(main)
        // Each product id is the plan's prefix joined to the term, so the part before "_" names
        // the field it is stored in: "htft_6m" goes to htft_sku.
        for ((button, term, sku) in listOf(Triple(R.id.ovunBtn, R.id.monthlyBtn, "ovun_1m"),
                Triple(R.id.htftBtn, R.id.sixMonthBtn, "htft_6m"), Triple(R.id.platBtn, R.id.yearlyBtn, "plat_1y"))) {
            PlayStore.approveNextPurchase()
            click(main, button)
            choose(main, "purchaseDialog", term)
            waitFor(sku) { stored(uid, sku.substringBefore("_") + "_sku") == sku }
        }
    }

    @Test
    fun diamondButtonBuysDiamonds() {
        val uid = signedInUser()
        val main = main()
        shop(main)
        PlayStore.approveNextPurchase()
        click(main, R.id.buyDiamondBtn)
        choose(main, "purchaseWandDialog", R.id.purchase100)
        banner(main, R.string.wandPurchased)
        assertEquals(100L, stored(uid, "credit"))
    }

    @Test
    fun eachDiamondButtonBuysItsAmount() {
        val uid = signedInUser()
        val main = main()
        shop(main)
        // Credit adds up over the loop: 500, 1500, 6500, then 16500.
        var credit = 0L
        for ((button, diamonds) in listOf(R.id.purchase500 to 500, R.id.purchase1000 to 1000,
                R.id.purchase5000 to 5000, R.id.purchase10000 to 10000)) {
            PlayStore.approveNextPurchase()
            click(main, R.id.buyDiamondBtn)
            choose(main, "purchaseWandDialog", button)
            credit += diamonds
            waitFor("$diamonds diamonds") { stored(uid, "credit") == credit }
        }
    }

    @Test
    fun packetGoesToTheFlowThenIsBlocked() {
        val uid = signedInUser()
        val main = main()
        shop(main)
        PlayStore.approveNextPurchase()
        // packet1 is bought at once, with no term dialog, and is stored under both twoh_sku and
        // plat_sku.
        click(main, R.id.packet1btn)
        banner(main, R.string.subscribed)
        assertEquals("packet1", stored(uid, "twoh_sku"))
        assertEquals("packet1", stored(uid, "plat_sku"))
        // With those plans now active, packet2 shows alreadySubPacket instead of buying.
        click(main, R.id.packet2btn)
        assertEquals(main.getString(R.string.alreadySubPacket), toast())
    }

    @Test
    fun activePlanBlocksItsButtonAndThePackets() {
        val uid = signedInUser()
        val main = main()
        // Maps each plan's record field to its shop button; the odds button is stored under twoh.
        val buttons = mapOf("ovun" to R.id.ovunBtn, "htft" to R.id.htftBtn, "twoh" to R.id.oddsBtn, "plat" to R.id.platBtn)
        for (active in buttons.keys) {
            // Only the plan being tested gets an expiry an hour ahead; every other plan gets 0.
            for (plan in buttons.keys) users.child("$uid/$plan").setValue(if (plan == active) future else 0L)
            shop(main)
            click(main, buttons.getValue(active))
            // The active plan's name is the failure message, so a failing assert names the plan
            // that broke it.
            assertEquals(active, main.getString(R.string.alreadySub), toast())
            click(main, R.id.packet2btn)
            assertEquals(active, main.getString(R.string.alreadySubPacket), toast())
            // packet1 holds odds and plat only; otherwise it goes to the (here unpaid) billing flow.
            click(main, R.id.packet1btn)
            assertEquals(active, if (active == "twoh" || active == "plat") main.getString(R.string.alreadySubPacket) else null, toast())
        }
        // With no plan active, packet2 goes to the billing flow and is stored under all four
        // plans.
        for (plan in buttons.keys) users.child("$uid/$plan").setValue(0L)
        shop(main)
        PlayStore.approveNextPurchase()
        click(main, R.id.packet2btn)
        waitFor("packet2") { buttons.keys.all { stored(uid, it + "_sku") == "packet2" } }
        assertNull(toast())
    }
}
