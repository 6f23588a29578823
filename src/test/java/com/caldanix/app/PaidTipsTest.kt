/*
 * Opens the paid tips page of MainActivity for a user with a chosen credit and buys tips through
 * each row's buyLy view and the confirm dialog. Row contents are read as the flat list of visible
 * texts of the row, so a locked tip ends in two "Locked" texts and a bought one in its pick and
 * odds. The list is looked up again through the fragment manager after each purchase, not kept
 * from before.
 */
package com.caldanix.app

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.caldanix.app.pages.PaidFragment
import com.caldanix.stubs.server.TipServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The paid tips list and buying a tip with diamonds. */
class PaidTipsTest : AppTest() {
    private fun paidTips(credit: Int): Pair<MainActivity, RecyclerView> {
        signedInUser(credit = credit)
        val main = launch(MainActivity::class.java)
        main.findViewById<Button>(R.id.paidBtn).performClick()
        // list returns null until PaidFragment is in fragmentLayout, so the wait checks it with
        // safe calls before any row exists.
        waitFor("paid tips") { list(main)?.let { it.childCount > 0 } == true }
        return main to list(main)!!
    }

    private fun list(main: MainActivity): RecyclerView? =
        (main.supportFragmentManager.findFragmentById(R.id.fragmentLayout) as? PaidFragment)?.view?.findViewById(R.id.RCviewPaid)

    private fun tap(list: RecyclerView, position: Int) = row(list, position).findViewById<View>(R.id.buyLy).performClick()

    private fun confirm() = (latestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    private fun diamonds(main: MainActivity) = main.findViewById<TextView>(R.id.earnnew).text.toString()

    @Test
    fun buyingAnOpenTipUnlocksItAndLowersTheCredit() {
        val (main, list) = paidTips(credit = 30)
        val uid = auth.currentUser!!.uid
        // A locked row shows the price, here 10, and hides the pick and odds behind "Locked".
        assertEquals(listOf("Turkish Super League", "09.03.2024 19:00", "Beşiktaş", "Trabzonspor", "10", "Locked", "Locked"),
            texts(row(list, 0)))

        tap(list, 0)
        // purchaseDes is formatted with the tip's price, 10.
        assertTrue(dialogTexts().contains(main.getString(R.string.purchaseDes, 10)))
        // The purchase runs with slow answer bodies, so the main thread must not block on them
        // while the tip unlocks.
        withSlowBodies {
            confirm()
            waitFor("purchase") { main.getString(R.string.purchaseSuccessful) in screen(main) }
            waitFor("unlocked tip") { texts(row(list(main)!!, 0)).contains("Home win") }
        }
        assertEquals(listOf("Turkish Super League", "09.03.2024 19:00", "Beşiktaş", "Trabzonspor", "-", "-", "Home win", "2.10"),
            texts(row(list(main)!!, 0)))
        // 30 diamonds minus the price of 10 leaves 20 in users/<uid>/credit.
        assertEquals(20L, users.child(uid).child("credit").get().result.value)
        waitFor("credit in the drawer") { diamonds(main) == "My Diamonds (20)" }
    }

    @Test
    fun paidTipsPageWithoutGoingBackToTheTop() {
        // Set before the page opens, so the first request brings 3 rows and the next page brings
        // the list to 5.
        TipServer.pageSize = 3
        val list = paidTips(credit = 0).second
        withSlowBodies { nextPage(list, 5) }
    }

    @Test
    fun aShortCreditOrAFinishedMatchBuysNothing() {
        // A credit of 5 is below the first tip's price of 10.
        val (main, list) = paidTips(credit = 5)

        tap(list, 0)
        confirm()
        waitFor("insufficient credit") { main.getString(R.string.insufficientCredit) in screen(main) }
        assertEquals("Locked", texts(row(list(main)!!, 0)).last())

        // Row 2 is a finished match: tapping it shows gameFinished and buys nothing, so the credit
        // stays at 5.
        tap(list(main)!!, 2)
        assertTrue(dialogTexts().contains(main.getString(R.string.gameFinished)))
        assertEquals("My Diamonds (5)", diamonds(main))
    }
}
