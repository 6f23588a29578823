/*
 * Walks the email sign-up screen: fill types the four fields and presses sign-up, then each test
 * reads the banner, the fields left filled, the users/<uid> record and the activity started. Field
 * checks run in a set order and stop at the first failing one. A taken address clears both
 * password fields, keeps the email and starts nothing. A failed network call shows loginFail and
 * closes the loading dialog. The server's registerPrize sets the credit a new record gets, so a
 * test that changes it restores it.
 */
package com.caldanix.app

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.caldanix.stubs.server.TipServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.UUID

class RegistrationTest : AppTest() {
    /**
     * Each call gives a fresh address, since accounts made by earlier sign-ups stay in auth.
     */
    private fun newEmail() = "r" + UUID.randomUUID().toString().take(8) + "@example.com"

    private fun fill(activity: Activity, email: String, namesur: String, password: String, rePassword: String) {
        activity.findViewById<EditText>(R.id.email).setText(email)
        activity.findViewById<EditText>(R.id.namesur).setText(namesur)
        activity.findViewById<EditText>(R.id.password).setText(password)
        activity.findViewById<EditText>(R.id.rePassword).setText(rePassword)
        activity.findViewById<View>(R.id.signupBtn).performClick()
    }

    private fun field(activity: Activity, id: Int) = activity.findViewById<EditText>(id).text.toString()

    @Test
    fun registrationCreatesRecordAndOpensMain() {
        val sign = launch(SignActivity::class.java)
        // loginWMail on SignActivity starts EmailSignActivity, and that same intent launches it.
        sign.findViewById<View>(R.id.loginWMail).performClick()
        val intent = started(sign)!!
        assertEquals(EmailSignActivity::class.java.name, intent.component?.className)

        val reg = launch(EmailSignActivity::class.java, intent)
        val email = newEmail()
        withSlowBodies {
            // The first word of "Ann Lee Smith" is the name and the second the surname, so the
            // record holds "Ann" and "Lee"; the credit is the default prize of 100.
            fill(reg, email, "Ann Lee Smith", "secret1", "secret1")
            assertEquals(MainActivity::class.java.name, opened(reg, "registration"))
        }

        assertEquals(email, auth.currentUser!!.email)
        assertNewUser(auth.currentUser!!.uid, "Ann", "Lee", email, 100L)
    }

    @Test
    fun oneWordNameGivesEmptySurnameAndCreditFollowsRegisterPrize() {
        // registerPrize is shared server state, so the finally block puts back the default of 100
        // for later tests.
        TipServer.registerPrize = 250
        try {
            val reg = launch(EmailSignActivity::class.java)
            val email = newEmail()
            // A one-word name stores "Cher" with an empty surname.
            fill(reg, email, "Cher", "secret1", "secret1")
            assertEquals(MainActivity::class.java.name, opened(reg, "registration"))
            assertNewUser(auth.currentUser!!.uid, "Cher", "", email, 250L)
        } finally {
            TipServer.registerPrize = 100
        }
    }

    @Test
    fun aFailedIdRequestShowsTheErrorAndClosesTheLoadingDialog() {
        // The screen is launched inside the block so its requests go through the closed proxy.
        val reg = networkDown {
            launch(EmailSignActivity::class.java).also { reg ->
                fill(reg, newEmail(), "Ann Lee", "secret1", "secret1")
                banner(reg, R.string.loginFail)
            }
        }
        settle(100)
        // Null here means the loading dialog fragment, or its dialog, is gone; isShowing itself is
        // never null.
        assertEquals(null, (reg.supportFragmentManager.findFragmentByTag("loadingDialog") as DialogFragment?)?.dialog?.isShowing)
        assertNull(started(reg))
    }

    @Test
    fun checksRunInOrderAndLoginGoesBack() {
        val taken = newEmail()
        // An account made and signed out again, so its address is taken for the duplicate check
        // below.
        auth.createUserWithEmailAndPassword(taken, "secret1")
        waitFor("sign-up") { auth.currentUser != null }
        auth.signOut()

        val reg = launch(EmailSignActivity::class.java)
        val info = reg.getString(R.string.info)
        // A malformed email is reported before the empty name and the differing passwords.
        fill(reg, "ann.example.com", "", "a", "b")
        assertEquals(listOf(info, reg.getString(R.string.emailError)), banner(reg))
        // An empty name is reported before the differing passwords.
        fill(reg, newEmail(), "", "a", "b")
        assertEquals(listOf(info, reg.getString(R.string.emptyError)), banner(reg))
        // Differing passwords give passwordError and clear both password fields.
        fill(reg, newEmail(), "Ann Lee", "a", "b")
        assertEquals(listOf(info, reg.getString(R.string.passwordError)), banner(reg))
        assertEquals("", field(reg, R.id.password))
        assertEquals("", field(reg, R.id.rePassword))
        // Empty passwords are caught as emptyError, not as passwordError.
        fill(reg, newEmail(), "Ann Lee", "", "")
        assertEquals(listOf(info, reg.getString(R.string.emptyError)), banner(reg))

        fill(reg, taken, "Ann Lee", "secret2", "secret2")
        val duplicate = listOf(reg.getString(R.string.error), reg.getString(R.string.emailDuplicateError))
        // The duplicate answer comes from the server, so it is waited for; its banner title is
        // error, not info.
        waitFor("duplicate email") { banner(reg) == duplicate }
        assertEquals("", field(reg, R.id.password))
        assertEquals("", field(reg, R.id.rePassword))
        assertEquals(taken, field(reg, R.id.email))
        assertNull(auth.currentUser)
        assertNull(started(reg))

        // On this screen loginWMail leads back to SignActivity.
        reg.findViewById<View>(R.id.loginWMail).performClick()
        assertEquals(SignActivity::class.java.name, started(reg)?.component?.className)
    }
}
