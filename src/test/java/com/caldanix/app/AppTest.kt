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
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import java.util.UUID

/** The host's part for every test: server stand-in, manifest providers, no user signed in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    val users get() = FirebaseDatabase.getInstance().reference.child("users")

    @Before
    fun startHost() {
        TipServer.start()
        // Reset before every test, because tests such as PaidTipsTest change these settings and
        // TipServer keeps them from one test to the next.
        TipServer.pageSize = 5
        TipServer.bodyDelayMillis = 0
        // Robolectric does not start the manifest's providers, so these two libraries' init
        // providers are set up by hand.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Each test starts signed out, whatever the previous test left signed in.
        auth.signOut()
    }

    /** The longest the main looper took for one run of its due work, since it was last reset. */
    private var longestIdle = 0L

    private fun idle() {
        val start = System.currentTimeMillis()
        // Times each run of due main-looper work; withSlowBodies checks the longest run to catch a
        // main thread that waited on a body.
        shadowOf(Looper.getMainLooper()).idle()
        longestIdle = maxOf(longestIdle, System.currentTimeMillis() - start)
    }

    /** Runs the main looper until [done] holds; network answers arrive from other threads. */
    fun waitFor(what: String, done: () -> Boolean) {
        // 15 s bounds each wait, so a hang fails with the [what] text instead of stalling the run.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            idle()
            // The condition is checked before the deadline, so a condition met just at the
            // deadline still passes.
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // The pause lets other threads deliver answers between looper runs.
            Thread.sleep(10)
        }
    }

    /** Lets the main looper and the server answer for a while, for checks that nothing happens. */
    fun settle(millis: Long = 600) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
    }

    /**
     * Runs [job] with the body of every server answer 2 s behind its headers, as on a slow
     * network: the main thread, which draws the screen, must never wait for a body meanwhile.
     */
    fun <T> withSlowBodies(job: () -> T): T {
        // 2000 ms is twice the 1000 ms limit below, so one looper run that blocked on a body fails
        // the check.
        TipServer.bodyDelayMillis = 2000
        // Reset here so only looper runs inside [job] count.
        longestIdle = 0
        val result = try {
            job()
        } finally {
            // Restored even if [job] throws; otherwise every later wait would pay 2 s per answer.
            TipServer.bodyDelayMillis = 0
        }
        // Not reached when [job] throws, so that failure is reported instead.
        assertTrue("the main thread waited $longestIdle ms for an answer", longestIdle < 1000)
        return result
    }

    /**
     * Runs [job] with the network down while [down] says so: connections go through a proxy nothing
     * listens on. OkHttp reads the proxy settings when a client is made, so [job] makes the screen.
     */
    fun <T> networkDown(down: () -> Boolean = { true }, job: () -> T): T {
        // Binding port 0 picks a free port, and closing the socket leaves it with no listener, so
        // connections there are refused at once.
        val closedPort = ServerSocket(0).use { it.localPort }
        val network = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            // [down] is asked on every connection, so a test can bring the network back partway
            // through [job].
            override fun select(uri: URI): List<Proxy> =
                if (down()) listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", closedPort))) else network.select(uri)

            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
        })
        try {
            return job()
        } finally {
            // The real selector comes back even when [job] throws.
            ProxySelector.setDefault(network)
        }
    }

    /** Scrolls [list] to its end and waits until the next page has brought it to [items] rows. */
    fun nextPage(list: RecyclerView, items: Int) {
        // 100000 px is far past any list's height here, so one call reaches the last row.
        list.scrollBy(0, 100000)
        waitFor("$items rows") { list.adapter!!.itemCount == items }
        assertStillScrolled(list)
    }

    /** A page that came in left the rows where the user had scrolled them, not back at the top. */
    fun assertStillScrolled(list: RecyclerView) {
        // Waits 50 ms first, so a jump back to the top right after the page lands is caught.
        settle(50)
        assertTrue("the list went back to the top", list.computeVerticalScrollOffset() > 0)
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /**
     * Takes the intent off the queue, so each call sees the next one; opened() peeks first so
     * waiting does not consume it.
     */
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
        // Task.result throws unless the task is done, so this relies on get() having finished
        // already.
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
        // A random part keeps each account new, so sign-up never meets an email an earlier test
        // used.
        val email = "u" + UUID.randomUUID().toString().take(8) + "@example.com"
        auth.createUserWithEmailAndPassword(email, "secret1")
        waitFor("sign-up") { auth.currentUser != null }
        val uid = auth.currentUser!!.uid
        // UserData takes skus[1] before skus[0]. Callers put htft's product id at index 1 and
        // plat's at index 3.
        users.child(uid).setValue(UserData(7, "Ada", "Lovelace", email, credit, 0, 0, 0, 0,
            skus[1], skus[0], skus[2], skus[3]))
        // Written after the whole record, which setValue would otherwise overwrite.
        users.child(uid).child("ovun").setValue(ovun)
        users.child(uid).child("htft").setValue(htft)
        users.child(uid).child("twoh").setValue(twoh)
        users.child(uid).child("plat").setValue(plat)
        return uid
    }

    /** MainActivity for the signed-in user, once the drawer shows the profile. */
    fun main(): MainActivity {
        val main = launch(MainActivity::class.java)
        // "Ada" is the name every signedInUser record gets, so seeing it means the profile has
        // loaded.
        waitFor("the profile") { main.findViewById<TextView>(R.id.userName).text.toString() == "Ada" }
        return main
    }

    /** Waits until the activity's screen, banner included, shows the string [text]. */
    fun banner(activity: Activity, text: Int) {
        waitFor(activity.getString(text)) { screen(activity).contains(activity.getString(text)) }
    }

    fun stored(uid: String, field: String) = users.child("$uid/$field").get().result.value

    /**
     * Fails with a null error if the row at [position] is not laid out.
     */
    fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    /** An expiry an hour ahead, in seconds. */
    val future get() = now() + 3600

    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView) listOf(view.text.toString()) else emptyList()
        // A parent's text comes before its children's, depth first, so the banner's title and text
        // end the list.
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }

    /** Texts on the activity's screen, the Alerter banner included. */
    fun screen(activity: Activity) = texts(activity.window.decorView)

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /**
     * Empty when the latest dialog has been dismissed, not only when none was shown.
     */
    fun dialogTexts(): List<String> = latestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Expiries are stored in seconds, so this divides milliseconds by 1000.
     */
    fun now() = System.currentTimeMillis() / 1000
}
