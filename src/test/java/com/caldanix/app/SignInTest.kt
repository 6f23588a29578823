/*
 * Drives the sign-in screen through its email, Google and Facebook paths and checks which activity
 * opens next, what the banner shows and what is stored for a new user. The email tests first
 * create an account and sign out, so the screen always starts with nobody signed in. The provider
 * tests never run the providers' own screens. They click the row, take the activity the click
 * started and hand it a result Intent built here, so the app's result handling runs as if the
 * provider had answered. Each provider account is registered under a fresh token with
 * auth.addProviderAccount before the sign-in.
 */
package com.caldanix.app

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class SignInTest : AppTest() {
    /**
     * Appends the first 8 characters of a random UUID, e.g. "s" becomes "s3f2a9c1b", so each test
     * gets its own email addresses and tokens.
     */
    private fun unique(prefix: String) = prefix + UUID.randomUUID().toString().take(8)

    private fun emailAccount(email: String) {
        // The password "secret1" is the one the email sign-in tests type later.
        auth.createUserWithEmailAndPassword(email, "secret1")
        // Account creation completes asynchronously, so the sign-out waits until a current user
        // exists; the test then starts from no user.
        waitFor("sign-up") { auth.currentUser != null }
        auth.signOut()
    }

    private fun signInWithEmail(activity: Activity, email: String, password: String) {
        activity.findViewById<EditText>(R.id.email).setText(email)
        activity.findViewById<EditText>(R.id.password).setText(password)
        // The click reads whatever text the two fields hold, so they are filled first.
        activity.findViewById<View>(R.id.signinBtn).performClick()
    }

    /** Taps the Google row and answers the sign-in activity with [data]. */
    private fun googleResult(activity: Activity, data: Intent) {
        activity.findViewById<View>(R.id.loginWGoogle).performClick()
        // started gives the Intent the click launched; the !! fails the test when the click
        // launched nothing.
        val signIn = started(activity)!!
        // The Google flow must be started for result with request code 9001, the code the
        // activity's result handling is answered under.
        assertEquals(9001, shadowOf(activity).nextStartedActivityForResult.requestCode)
        // Delivers RESULT_OK and data back to the activity for the request that launched signIn,
        // as a finished Google sign-in would.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, data)
    }

    /**
     * The result carries the account under the googleSignInAccount extra. Its display name "Ann
     * Lee Smith" is what the Google test expects to become name Ann and surname Lee.
     */
    private fun googleAccount(idToken: String, email: String) = Intent().putExtra("googleSignInAccount",
        GoogleSignInAccount.zaa("g1", idToken, email, "Ann Lee Smith", null, null, null, 0L, "g1", emptySet()))

    /** Taps the Facebook row and answers Facebook's login activity with a token result for [token]. */
    private fun facebookLogin(activity: Activity, token: String) {
        activity.findViewById<View>(R.id.loginWfacebook).performClick()
        val login = started(activity)!!
        // Takes the for-result entry off the shadow's queue; only the Intent from started is used
        // below.
        shadowOf(activity).nextStartedActivityForResult
        // The login activity's Intent carries the SDK's login request, and createTokenResult needs
        // that same request object.
        val request = login.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        val accessToken = AccessToken(token, activity.getString(R.string.facebook_app_id), "fb1", listOf("email", "public_profile"),
            null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        // createTokenResult is reached by reflection with access forced and called with a null
        // receiver, as a static method.
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, accessToken) as Parcelable
        // The token result goes back under the LoginFragment result key, so the SDK finishes the
        // login with accessToken.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", result))
    }

    @Test
    fun emailSignInOpensMain() {
        val email = unique("s") + "@example.com"
        emailAccount(email)
        val sign = launch(SignActivity::class.java)
        signInWithEmail(sign, email, "secret1")
        assertEquals(MainActivity::class.java.name, opened(sign, "sign-in"))
        assertEquals(email, auth.currentUser?.email)
    }

    @Test
    fun signInChecksRunInOrderAndWrongPasswordClearsOnlyThePassword() {
        val email = unique("s") + "@example.com"
        emailAccount(email)
        val sign = launch(SignActivity::class.java)
        val info = sign.getString(R.string.info)
        // The email is checked before the password.
        signInWithEmail(sign, "ann.example.com", "")
        // "ann.example.com" has no @, so the email check fails first and shows emptyError even
        // though the password is also empty.
        assertEquals(listOf(info, sign.getString(R.string.emptyError)), banner(sign))
        signInWithEmail(sign, email, "")
        // With a valid email, the empty password gives the error text under the same info title.
        assertEquals(listOf(info, sign.getString(R.string.error)), banner(sign))

        // A wrong password passes the local checks and fails only in the auth double,
        // asynchronously, so the banner is waited for. Its title then changes from info to error.
        signInWithEmail(sign, email, "wrong")
        val fail = listOf(sign.getString(R.string.error), sign.getString(R.string.loginFail))
        waitFor("login failure") { banner(sign) == fail }
        // Only the password field is cleared; the email stays, nobody is signed in and no activity
        // is started.
        assertEquals("", sign.findViewById<EditText>(R.id.password).text.toString())
        assertEquals(email, sign.findViewById<EditText>(R.id.email).text.toString())
        assertNull(auth.currentUser)
        assertNull(started(sign))
    }

    @Test
    fun googleSignInSavesNewUserAndLetsReturningUserIn() {
        val token = unique("google-")
        val email = unique("g") + "@example.com"
        // The token given here is the id token googleAccount passes, which lets the auth double
        // match this sign-in to the account.
        auth.addProviderAccount(token, "Ann Lee Smith", email)

        val first = launch(SignActivity::class.java)
        // withSlowBodies wraps only the first sign-in, which creates the user record.
        withSlowBodies {
            googleResult(first, googleAccount(token, email))
            assertEquals(MainActivity::class.java.name, opened(first, "first Google sign-in"))
        }
        val uid = auth.currentUser!!.uid
        // "Ann Lee Smith" gives name Ann and surname Lee.
        assertNewUser(uid, "Ann", "Lee", email, 100L)

        // Moving credit to 7 lets the returning sign-in show that it keeps the stored record: a
        // write for a new user would change credit again.
        users.child(uid).child("credit").setValue(7)
        auth.signOut()
        val again = launch(SignActivity::class.java)
        googleResult(again, googleAccount(token, email))
        assertEquals(MainActivity::class.java.name, opened(again, "returning Google sign-in"))
        // The same token signs in to the same uid rather than to a second account.
        assertEquals(uid, auth.currentUser?.uid)
        assertEquals(7L, users.child(uid).child("credit").get().result.value)
    }

    @Test
    fun facebookSignInSavesNewUser() {
        val token = unique("facebook-")
        val email = unique("f") + "@example.com"
        auth.addProviderAccount(token, "Cher", email)

        val sign = launch(SignActivity::class.java)
        facebookLogin(sign, token)
        assertEquals(MainActivity::class.java.name, opened(sign, "Facebook sign-in"))
        // The one-word name "Cher" gives name Cher and an empty surname.
        assertNewUser(auth.currentUser!!.uid, "Cher", "", email, 100L)

        // A provider profile without a display name gives an empty name and surname.
        auth.signOut()
        val nameless = unique("facebook-")
        // A null display name; the "n" prefix keeps this email apart from the first account's.
        auth.addProviderAccount(nameless, null, "n$email")
        val again = launch(SignActivity::class.java)
        facebookLogin(again, nameless)
        assertEquals(MainActivity::class.java.name, opened(again, "Facebook sign-in without a name"))
        assertNewUser(auth.currentUser!!.uid, "", "", "n$email", 100L)
    }

    @Test
    fun failedGoogleResultAndTakenFacebookEmailShowTheirMessages() {
        val google = launch(SignActivity::class.java)
        // A result with a failure Status and no account must end in the loginFail text, looked up
        // anywhere on screen rather than only in the banner.
        googleResult(google, Intent().putExtra("googleSignInStatus", Status(12501)))
        waitFor("Google failure") { google.getString(R.string.loginFail) in screen(google) }
        assertNull(auth.currentUser)

        val token = unique("facebook-")
        val email = unique("f") + "@example.com"
        // The email already belongs to an email-and-password account, so the Facebook account
        // below shares it.
        emailAccount(email)
        auth.addProviderAccount(token, "Ann Lee", email)
        val facebook = launch(SignActivity::class.java)
        facebookLogin(facebook, token)
        val duplicate = listOf(facebook.getString(R.string.info), facebook.getString(R.string.emailDuplicateError))
        // The shared email gives the info title with emailDuplicateError. Nobody is signed in and
        // no activity is started.
        waitFor("taken email") { banner(facebook) == duplicate }
        assertNull(auth.currentUser)
        assertNull(started(facebook))
    }
}
