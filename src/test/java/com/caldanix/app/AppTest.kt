package com.caldanix.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldanix.app.data.UserData
import com.caldanix.stubs.server.TipServer
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** The host's part for every test: server stand-in, manifest providers, no user signed in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    val users get() = FirebaseDatabase.getInstance().reference.child("users")

    @Before
    fun startHost() {
        TipServer.start()
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        auth.signOut()
    }

    /** Runs the main looper until [done] holds; network answers arrive from other threads. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /** Lets the main looper and the server answer for a while, for checks that nothing happens. */
    fun settle(millis: Long = 600) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** The class name of the activity [activity] starts, once it has started one. */
    fun opened(activity: Activity, what: String): String? {
        waitFor(what) { shadowOf(activity).peekNextStartedActivity() != null }
        return started(activity)?.component?.className
    }

    /** The title and text of the Alerter banner, the last view on the window. */
    fun banner(activity: Activity) = screen(activity).takeLast(2)

    /** Checks the users/<uid> record that a sign-up writes. */
    fun assertNewUser(uid: String, name: String, surname: String, email: String, credit: Long) {
        val record = users.child(uid).get().result
        assertTrue(record.child("id").value is Long)
        assertEquals(name, record.child("name").value)
        assertEquals(surname, record.child("surname").value)
        assertEquals(email, record.child("email").value)
        assertEquals(credit, record.child("credit").value)
    }

    /** Signs up a new email account, signs it in and stores its users/<uid> record. */
    fun signedInUser(credit: Int = 0, ovun: Long = 0, htft: Long = 0, twoh: Long = 0, plat: Long = 0,
                     skus: List<String> = listOf("0", "0", "0", "0")): String {
        val email = "u" + UUID.randomUUID().toString().take(8) + "@example.com"
        auth.createUserWithEmailAndPassword(email, "secret1")
        waitFor("sign-up") { auth.currentUser != null }
        val uid = auth.currentUser!!.uid
        users.child(uid).setValue(UserData(7, "Ada", "Lovelace", email, credit, 0, 0, 0, 0,
            skus[1], skus[0], skus[2], skus[3]))
        users.child(uid).child("ovun").setValue(ovun)
        users.child(uid).child("htft").setValue(htft)
        users.child(uid).child("twoh").setValue(twoh)
        users.child(uid).child("plat").setValue(plat)
        return uid
    }

    /** MainActivity for the signed-in user, once the drawer shows the profile. */
    fun main(): MainActivity {
        val main = launch(MainActivity::class.java)
        waitFor("the profile") { main.findViewById<TextView>(R.id.userName).text.toString() == "Ada" }
        return main
    }

    /** Waits until the activity's screen, banner included, shows the string [text]. */
    fun banner(activity: Activity, text: Int) {
        waitFor(activity.getString(text)) { screen(activity).contains(activity.getString(text)) }
    }

    fun stored(uid: String, field: String) = users.child("$uid/$field").get().result.value

    fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    /** An expiry an hour ahead, in seconds. */
    val future get() = now() + 3600

    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    /** Texts on the activity's screen, the Alerter banner included. */
    fun screen(activity: Activity) = texts(activity.window.decorView)

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun dialogTexts(): List<String> = latestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun now() = System.currentTimeMillis() / 1000
}
