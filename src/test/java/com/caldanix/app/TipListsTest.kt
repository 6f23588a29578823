/*
 * Each test signs a user in, launches MainActivity and waits until the wanted page fragment sits
 * in fragmentLayout and its list has laid-out rows. The tests then read row texts, and result
 * icons through Robolectric shadows. Paging is driven by scrolling past the end of the list, and
 * two tests shrink TipServer.pageSize so a short list needs a second page. The counts and team
 * names checked here are those the server double serves: 5 free tips on page one, 7 after page
 * two, and 4 won tips.
 */
package com.caldanix.app

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.caldanix.app.pages.FreeFragment
import com.caldanix.app.pages.PaidFragment
import com.caldanix.app.pages.ShopFragment
import com.caldanix.app.pages.VipFragment
import com.caldanix.app.pages.WonFragment
import com.caldanix.stubs.server.TipServer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The home tabs, the free tips list with its paging, and the won tips. */
class TipListsTest : AppTest() {
    /**
     * The user is signed in before the launch because MainActivity with no user goes straight back
     * to the splash, as StartTest checks.
     */
    private fun home(): MainActivity {
        signedInUser()
        return launch(MainActivity::class.java)
    }

    /**
     * The fragment now in fragmentLayout, or null before the first page is added.
     */
    private fun page(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.fragmentLayout)

    /** The list of the page of [type] once its first rows are laid out. */
    private fun list(main: MainActivity, type: Class<out Fragment>): RecyclerView {
        // The tab swap and the list load both finish later, so this waits for the right fragment
        // type and for at least one laid-out child. childCount counts rows on screen, not adapter
        // items.
        waitFor(type.simpleName) {
            type.isInstance(page(main)) && page(main)!!.requireView().findViewById<RecyclerView>(R.id.RCview).childCount > 0
        }
        return page(main)!!.requireView().findViewById(R.id.RCview)
    }

    /**
     * createdFromResId is the drawable resource the row's ImageView was given, so icons are
     * compared by R.drawable id instead of by pixels.
     */
    private fun icon(list: RecyclerView, position: Int) =
        shadowOf(row(list, position).findViewById<ImageView>(R.id.result_img).drawable).createdFromResId

    /**
     * Index 1 of compoundDrawablesRelative is the top drawable (start, top, end, bottom). The cast
     * fails if the tab's top drawable is not a BitmapDrawable.
     */
    private fun topIcon(main: MainActivity, tab: Int) =
        (main.findViewById<Button>(tab).compoundDrawablesRelative[1] as BitmapDrawable).bitmap

    /** The icon as HomeFragment decodes it. */
    private fun decoded(main: MainActivity, drawable: Int): Bitmap =
        BitmapFactory.decodeResource(main.resources, drawable, BitmapFactory.Options().apply { inSampleSize = 2 })

    /** Scrolls up a little, then down to the end; a page request shows loadingMore at once. */
    private fun scrollToEnd(list: RecyclerView) {
        // Moving up first means the long downward scroll always moves the list, so its scroll
        // listener fires even when the list already sat at its end; 100000 px is more than any
        // list here.
        list.scrollBy(0, -100)
        list.scrollBy(0, 100000)
    }

    /** A finger pulls the list down from its top and lets go. */
    private fun pull(layout: SwipeRefreshLayout) {
        // The finger goes down and up at the layout's horizontal middle.
        val x = layout.width / 2f
        // The arguments are down time 0, the current uptime as event time, the action, x, y and
        // meta state 0.
        fun touch(action: Int, y: Float) =
            layout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
        // The finger moves from 10 to 450 in steps, a 440 px drag, and is released at 450; the
        // assertion below requires that to start a refresh.
        touch(MotionEvent.ACTION_DOWN, 10f)
        for (y in listOf(40f, 150f, 300f, 450f)) touch(MotionEvent.ACTION_MOVE, y)
        touch(MotionEvent.ACTION_UP, 450f)
        assertTrue(layout.isRefreshing)
        // The spinner's view hears that its animation ended only from a draw pass, which Robolectric
        // does not run; tell it as the draw pass would.
        val spinner = (0 until layout.childCount).map { layout.getChildAt(it) }.first { it.javaClass.simpleName == "CircleImageView" }
        // The idle second lets the spinner's animation run on the paused main looper. The
        // reflective onAnimationEnd then reaches the layout, which only at that point calls its
        // refresh listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    @Test
    fun homeTabsSwapThePageAndMarkTheChosenTab() {
        val main = home()
        // Each entry holds a tab button, the fragment it must show and the drawable that tab shows
        // when chosen.
        val tabs = listOf(
            Triple(R.id.paidBtn, PaidFragment::class.java, R.drawable.paidselected),
            Triple(R.id.vipBtn, VipFragment::class.java, R.drawable.vipselected),
            Triple(R.id.wonBtn, WonFragment::class.java, R.drawable.wonselected),
            Triple(R.id.shopBtn, ShopFragment::class.java, R.drawable.shopselectedd),
            Triple(R.id.freeBtn, FreeFragment::class.java, R.drawable.freeselected)
        )
        // The free tab comes last, so the loop ends back on the page the home screen shows at
        // start.
        for ((chosen, type, _) in tabs) {
            main.findViewById<Button>(chosen).performClick()
            waitFor(type.simpleName) { type.isInstance(page(main)) }
            for ((tab, _, selected) in tabs) {
                // Only the chosen tab is disabled, so it cannot be picked again.
                assertEquals(tab != chosen, main.findViewById<Button>(tab).isEnabled)
                // Only the chosen tab's top icon equals its selected drawable; every other tab
                // shows something else.
                assertEquals(tab == chosen, topIcon(main, tab).sameAs(decoded(main, selected)))
            }
        }
    }

    @Test
    fun freeTipsShowPageOneOfTheFreeList() {
        val main = home()
        val list = list(main, FreeFragment::class.java)
        // Page one of the free list holds 5 tips. Row 0's texts run league, kick-off, home team,
        // away team, the two scores, the tip and its odds, and its tip won, hence ic_tick.
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals(listOf("Turkish Super League", "01.03.2024 20:00", "Galatasaray", "Konyaspor", "3", "0", "Home win", "1.45"),
            texts(row(list, 0)))
        assertEquals(R.drawable.ic_tick, icon(list, 0))
    }

    @Test
    fun wonTipsListTheWonTipsAndATapSaysTheMatchIsFinished() {
        val main = home()
        main.findViewById<Button>(R.id.wonBtn).performClick()
        val list = list(main, WonFragment::class.java)
        assertEquals(4, list.adapter!!.itemCount)
        // Index 2 of a row's texts is the home team.
        assertEquals(listOf("Galatasaray", "Arsenal", "Barcelona"), (0..2).map { texts(row(list, it))[2] })

        // Tapping the buy area of row 2 (Barcelona) must show gameFinished instead of a purchase.
        row(list, 2).findViewById<View>(R.id.buyLy).performClick()
        assertTrue(dialogTexts().contains(main.getString(R.string.gameFinished)))
    }

    @Test
    fun wonTipsPageWithoutGoingBackToTheTop() {
        // With 3 tips a page, the 4 won tips need a second page of one, so nextPage is given the
        // total 4.
        TipServer.pageSize = 3
        val main = home()
        main.findViewById<Button>(R.id.wonBtn).performClick()
        val list = list(main, WonFragment::class.java)
        withSlowBodies { nextPage(list, 4) }
    }

    @Test
    fun aFreeTipInARowThatShowedALockedTipShowsItsScores() {
        val main = home()
        main.findViewById<Button>(R.id.wonBtn).performClick()
        val list = list(main, WonFragment::class.java)
        // Row 2 (Barcelona) is a paid tip not bought, row 0 (Galatasaray) a free one.
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A holder made with view type 0 and bound by hand, outside the list, so the same views
        // can be bound twice as a recycled row would be.
        val holder = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(holder, 2)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.buyLy).visibility)
        // Rebinding the holder that showed a locked tip must hide its buy area and show the scores
        // again, not leave the locked layout behind.
        adapter.bindViewHolder(holder, 0)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.buyLy).visibility)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.scoreLy).visibility)
        // subList(2, 6) is home team, away team and the two scores.
        assertEquals(listOf("Galatasaray", "Konyaspor", "3", "0"), texts(holder.itemView).subList(2, 6))
    }

    @Test
    fun rowsShowTheIconOfTheirResult() {
        val main = home()
        val list = list(main, FreeFragment::class.java)
        // Row 1's tip lost, hence ic_wrong; row 4's has no result yet, hence ic_question.
        assertEquals(R.drawable.ic_wrong, icon(list, 1))
        // Row 4 is not laid out at first; scrolling to it and idling the looper makes it a child
        // that row can read.
        list.scrollToPosition(4)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.drawable.ic_question, icon(list, 4))
    }

    @Test
    fun scrollingLoadsPagesUntilNullDataAndPullToRefreshStartsAgain() {
        val main = home()
        val list = list(main, FreeFragment::class.java)
        // The footer shown while a further page is requested.
        val loadingMore = page(main)!!.requireView().findViewById<View>(R.id.loadingMore)

        withSlowBodies {
            // Under slow bodies the footer is seen before the reply lands; page 2 adds 2 tips, 5
            // to 7.
            scrollToEnd(list)
            assertEquals(View.VISIBLE, loadingMore.visibility)
            waitFor("page 2") { list.adapter!!.itemCount == 7 }
        }
        // After the append the list must keep its position instead of jumping back to the top.
        assertStillScrolled(list)
        list.scrollToPosition(6)
        shadowOf(Looper.getMainLooper()).idle()
        // Row 6, the last tip of page 2, has PSG at home.
        assertEquals("PSG", texts(row(list, 6))[2])

        // The third request gets null_data, which hides the footer. A further scroll after that
        // sends no request: the footer stays hidden and the count stays 7.
        scrollToEnd(list)
        assertEquals(View.VISIBLE, loadingMore.visibility)
        waitFor("null_data") { loadingMore.visibility == View.GONE }
        scrollToEnd(list)
        assertEquals(View.GONE, loadingMore.visibility)
        settle()
        assertEquals(7, list.adapter!!.itemCount)

        // The pull only starts a refresh when the list cannot scroll further up, so it is moved to
        // the top first.
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        pull(page(main)!!.requireView().findViewById(R.id.swiperefresh))
        // A refresh replaces the list with page 1 only, 5 tips, and paging then starts over from
        // page 2.
        waitFor("page 1 again") { list.adapter!!.itemCount == 5 }
        scrollToEnd(list)
        assertEquals(View.VISIBLE, loadingMore.visibility)
        waitFor("page 2 again") { list.adapter!!.itemCount == 7 }
    }

    @Test
    fun aFailedLoadShowsErrorGetAndRetryLoadsPageOne() {
        // networkDown reads down through the lambda, so setting it to false later brings the
        // network back within the same block.
        var down = true
        networkDown({ down }) {
            val main = home()
            waitFor("error dialog") { main.getString(R.string.errorGet) in dialogTexts() }
            // The dialog's positive button is the retry, whose click must load page one again.
            val retry = (latestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            assertEquals(main.getString(R.string.retry), retry.text.toString())

            down = false
            retry.performClick()
            assertEquals(5, list(main, FreeFragment::class.java).adapter!!.itemCount)
        }
    }
}
