/*
 * Drives MainActivity's drawer the way a user would. Each test signs up and stores a user through
 * signedInUser, launches MainActivity, clicks views by id, and then reads what the activity
 * started, which dialog or toast it showed, or what it keeps showing. Intents are read with
 * started, which removes each intent as it is read. Dialog buttons are pressed through press, so
 * each press must come after the click that opened an AlertDialog.
 */
package com.caldanix.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.rewarded.RewardedAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The profile, links, share, log out and earn entries of MainActivity's drawer. */
class DrawerTest : AppTest() {
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Casts the newest dialog to AlertDialog, so it throws if the last dialog shown is of another
     * kind; which is a button constant such as AlertDialog.BUTTON_POSITIVE.
     */
    private fun press(which: Int) = (latestDialog() as AlertDialog).getButton(which).performClick()

    @Test
    fun drawerShowsTheProfileAndFollowsItsChanges() {
        val uid = signedInUser(credit = 40)
        val main = launch(MainActivity::class.java)
        // The drawer label is built from the stored credit: credit 40 reads "My Diamonds (40)".
        // Waiting for it shows the users/<uid> record has arrived.
        waitFor("profile") { text(main, R.id.earnnew) == "My Diamonds (40)" }
        assertEquals("Ada", text(main, R.id.userName))
        assertEquals("Lovelace", text(main, R.id.userSurname))

        // The record is written while the screen stays open, so the drawer must follow users/<uid>
        // as it changes, not read it only once.
        users.child(uid).child("name").setValue("Grace")
        users.child(uid).child("credit").setValue(65)
        waitFor("changed profile") { text(main, R.id.earnnew) == "My Diamonds (65)" }
        assertEquals("Grace", text(main, R.id.userName))
    }

    @Test
    fun drawerLinksOpenTheirAddressesAndShareOpensAChooser() {
        signedInUser()
        val main = launch(MainActivity::class.java)
        val links = mapOf(
            R.id.privacyBtn to "https://site.example/privacy.php",
            R.id.wpBtn to "https://site.example/redirect.php?to=wp",
            R.id.fbBtn to "https://site.example/redirect.php?to=fb",
            R.id.instaBtn to "https://site.example/redirect.php?to=insta",
            R.id.mailBtn to "https://site.example/redirect.php?to=mail",
            R.id.earnTelegram to "https://site.example/redirect.php?to=tele"
        )
        // started removes the intent it returns, so each click's intent is read on its own and a
        // later button cannot pass on an earlier button's intent.
        for ((button, address) in links) {
            click(main, button)
            val intent = started(main)!!
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(address, intent.dataString)
        }

        click(main, R.id.shareBtn)
        val chooser = started(main)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(main.getString(R.string.share), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // This form of getParcelableExtra is deprecated on newer API levels but still returns the
        // wrapped ACTION_SEND intent here.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.caldanix.app/", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun logoutAsksFirstAndCancelKeepsTheUser() {
        val uid = signedInUser()
        // The controller is kept, not just the activity, so the screen can be paused, stopped and
        // destroyed after the log out.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        waitFor("profile") { text(main, R.id.userName) == "Ada" }

        click(main, R.id.logoutBtn)
        assertTrue(dialogTexts().contains(main.getString(R.string.sureToLogout)))
        // Cancel must leave the user signed in and the screen open; settle gives a wrongly queued
        // sign-out time to show up.
        press(AlertDialog.BUTTON_NEGATIVE)
        settle(200)
        assertNotNull(auth.currentUser)
        assertFalse(main.isFinishing)

        click(main, R.id.logoutBtn)
        press(AlertDialog.BUTTON_POSITIVE)
        // Confirming signs out, finishes MainActivity and starts SignActivity; the checks below
        // rely on that order having finished.
        waitFor("sign-out") { main.isFinishing }
        assertEquals(null, auth.currentUser)
        assertEquals(SignActivity::class.java.name, started(main)!!.component!!.className)
        // Once the finished screen is destroyed, its views no longer follow users/<uid>.
        screen.pause().stop().destroy()
        users.child(uid).child("name").setValue("Grace")
        settle(200)
        // The name written after destroy is Grace, yet the stale view still reads Ada.
        assertEquals("Ada", text(main, R.id.userName))
    }

    @Test
    fun earnDiamondsAsksThenShowsTheLoadedRewardedAd() {
        signedInUser()
        val main = launch(MainActivity::class.java)

        // The first click only asks; the ad is loaded after the positive button is pressed.
        click(main, R.id.earnBtn)
        assertTrue(dialogTexts().containsAll(listOf(main.getString(R.string.watchAd), main.getString(R.string.watchAdDes))))
        press(AlertDialog.BUTTON_POSITIVE)
        waitFor("rewarded ad") { RewardedAd.AD_TITLE in dialogTexts() }
        // A loaded ad shows its own dialog and no toast.
        assertEquals(null, toast())

        // Makes the next ad load return no ad, so the second, fresh MainActivity shows the
        // adNotReady toast instead of an ad.
        RewardedAd.noFillNext()
        val noAd = launch(MainActivity::class.java)
        click(noAd, R.id.earnBtn)
        press(AlertDialog.BUTTON_POSITIVE)
        waitFor("the toast") { toast() == noAd.getString(R.string.adNotReady) }
    }
}
