/*
 * Covers the VIP page and the VIP tips screen of each section. signedInUser takes an expiry for
 * each section (ovun, htft, twoh, plat). A section button opens VipActivity only while the user's
 * expiry for it lies ahead; otherwise it shows the vipSectionDes message. The tests change
 * expiries afterwards under users/<uid> and check that the screens follow. The buttons map to
 * vip_id as ovunBtn 0, htftBtn 1, oddsBtn 2 and mvipBtn 3, the last two using the twoh and plat
 * expiries.
 */
package com.caldanix.app

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.caldanix.app.pages.VipFragment
import com.caldanix.stubs.server.TipServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class VipTest : AppTest() {
    /**
     * Signs nobody in; each test calls signedInUser first.
     */
    private fun vipPage(): MainActivity {
        val main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.vipBtn).performClick()
        waitFor("the VIP page") { main.supportFragmentManager.findFragmentById(R.id.fragmentLayout) is VipFragment }
        return main
    }

    /** Clicks a section button: the vip_id of the VipActivity it opened, or null when it showed the vipSection message. */
    private fun section(main: MainActivity, button: Int): Int? {
        main.findViewById<View>(button).performClick()
        // settle(50) lets the click's work finish before the test looks at started activities and
        // dialogs.
        settle(50)
        // With nothing started, the message must be showing. It is dismissed so the next click is
        // not hidden behind it.
        val intent = started(main) ?: return null.also {
            assertTrue(dialogTexts().contains(main.getString(R.string.vipSectionDes)))
            latestDialog()!!.dismiss()
        }
        assertEquals(VipActivity::class.java.name, intent.component!!.className)
        // -1 stands for a missing extra and never equals an expected id.
        return intent.getIntExtra("vip_id", -1)
    }

    /**
     * Launches VipActivity with the same vip_id extra a section button puts on its Intent.
     */
    private fun vipTips(vipId: Int) = launch(VipActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), VipActivity::class.java).putExtra("vip_id", vipId))

    @Test
    fun vipPageListsNewsAndOpensSubscribedSection() {
        // Only twoh lies ahead, which opens the odds section, vip_id 2.
        signedInUser(twoh = future)
        val main = vipPage()
        val news = main.findViewById<RecyclerView>(R.id.RCviewNews)
        waitFor("news rows") { news.childCount > 0 }
        val row = news.getChildAt(0)
        assertEquals("Galatasaray trained with a full squad before the derby.", row.findViewById<TextView>(R.id.newstext).text.toString())
        val flag = row.findViewById<ImageView>(R.id.flag)
        // Picasso batches its results 200 ms on the app's clock, which only the test moves on.
        waitFor("the flag from the server") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); flag.drawable != null }
        assertEquals(2, section(main, R.id.oddsBtn))
        // The news list pages as the tip lists do, to 7 items in all.
        withSlowBodies { nextPage(news, 7) }
    }

    @Test
    fun sectionButtonsFollowTheirOwnExpiry() {
        // htft and plat end 60 before now(), so their buttons show the message, while ovun and
        // twoh open.
        val uid = signedInUser(ovun = future, htft = now() - 60, twoh = future, plat = now() - 60)
        val main = vipPage()
        assertEquals(0, section(main, R.id.ovunBtn))
        assertNull(section(main, R.id.htftBtn))
        assertEquals(2, section(main, R.id.oddsBtn))
        assertNull(section(main, R.id.mvipBtn))
        // The page follows users/<uid>: an expiry now passed closes, a renewed one opens.
        users.child("$uid/ovun").setValue(now())
        users.child("$uid/htft").setValue(future)
        users.child("$uid/plat").setValue(future)
        // The database listener delivers the new values later; settling first lets the buttons see
        // them.
        settle(50)
        assertNull(section(main, R.id.ovunBtn))
        assertEquals(1, section(main, R.id.htftBtn))
        assertEquals(3, section(main, R.id.mvipBtn))
    }

    @Test
    fun vipTipsShowTheSectionList() {
        signedInUser(htft = future)
        val vip = vipTips(1)
        val list = vip.findViewById<RecyclerView>(R.id.RCview)
        // The htft section serves 2 tips, Porto against Braga and Atletico Madrid against
        // Villarreal.
        waitFor("VIP tips") { list.childCount == 2 }
        assertEquals(vip.getString(R.string.htft), vip.findViewById<TextView>(R.id.pageTitle).text.toString())
        assertTrue(texts(list).containsAll(listOf("Porto", "Braga", "Atletico Madrid", "Villarreal")))
    }

    @Test
    fun eachSectionLoadsItsOwnList() {
        signedInUser(ovun = future, twoh = future, plat = future)
        // Each entry holds a vip_id, the title string its screen must show and a team only that
        // section's list holds.
        for ((vipId, title, team) in listOf(Triple(0, R.string.ovun, "Samsunspor"), Triple(2, R.string.odds, "Chelsea"),
                Triple(3, R.string.plat, "Başakşehir"))) {
            val vip = vipTips(vipId)
            val list = vip.findViewById<RecyclerView>(R.id.RCview)
            waitFor("section $vipId") { list.childCount > 0 }
            assertEquals(vip.getString(title), vip.findViewById<TextView>(R.id.pageTitle).text.toString())
            assertTrue(texts(list).contains(team))
        }
    }

    @Test
    fun vipTipsPageWithoutGoingBackToTheTop() {
        // With 3 tips a page the plat section needs a second page, reaching 4 tips.
        TipServer.pageSize = 3
        signedInUser(plat = future)
        val list = vipTips(3).findViewById<RecyclerView>(R.id.RCview)
        waitFor("VIP tips") { list.childCount > 0 }
        withSlowBodies { nextPage(list, 4) }
    }

    @Test
    fun refreshAfterTheSubscriptionEndedShowsNotVipAndCloses() {
        val uid = signedInUser(ovun = future)
        val vip = vipTips(0)
        val list = vip.findViewById<RecyclerView>(R.id.RCview)
        waitFor("VIP tips") { list.childCount > 0 }
        // ovun now ended 1 before now(), so the next load finds no subscription.
        users.child("$uid/ovun").setValue(now() - 1)
        // The pull-to-refresh gesture ends in the layout's refresh listener.
        val swipe = vip.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("not_vip") { dialogTexts().contains(vip.getString(R.string.vipSectionDes)) }
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor("the activity to close") { vip.isFinishing }
    }
}
