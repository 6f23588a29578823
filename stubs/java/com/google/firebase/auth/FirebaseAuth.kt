// Stand-in for Firebase Authentication (FirebaseAuth): an in-memory sign-in service with email
// accounts and provider (Google, Facebook) accounts registered by a test or the start code.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.UUID

class FirebaseAuth private constructor() {
    private class Account(val user: FirebaseUser, val password: String?)
    private class ProviderProfile(val displayName: String?, val email: String)

    private val lock = Any()
    private val accounts = ArrayList<Account>()
    private val providerProfiles = HashMap<String, ProviderProfile>()
    // "<provider>:<token>" of a provider account that has signed in -> its account
    private val providerAccounts = HashMap<String, Account>()
    private val idTokens = HashMap<String, String>()
    private var signedIn: FirebaseUser? = null

    val currentUser: FirebaseUser?
        get() = synchronized(lock) { signedIn }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> =
        completeOnMain {
            // A wrong email and a wrong password both give a plain FirebaseAuthException here,
            // where Firebase Authentication throws its invalid-user or invalid-credentials
            // subclasses.
            val account = accounts.find { it.user.email == email && it.password == password }
                ?: throw FirebaseAuthException("No account with this email and password")
            signIn(account.user, false)
        }

    /**
     * Any password and any email text is accepted here, unlike Firebase Authentication, which
     * rejects a password under six characters and a badly formed email.
     */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> =
        completeOnMain {
            if (accounts.any { it.user.email == email }) {
                throw FirebaseAuthUserCollisionException("The email address is already in use")
            }
            signIn(newAccount(null, email, password).user, true)
        }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> =
        completeOnMain {
            val key = credential.provider + ":" + credential.token
            val known = providerAccounts[key]
            if (known != null) {
                signIn(known.user, false)
            } else {
                val profile = providerProfiles[credential.token]
                    ?: throw FirebaseAuthException("Unknown credential")
                if (accounts.any { it.user.email == profile.email }) {
                    throw FirebaseAuthUserCollisionException(
                        "An account already exists with the same email address"
                    )
                }
                val account = newAccount(profile.displayName, profile.email, null)
                providerAccounts[key] = account
                signIn(account.user, true)
            }
        }

    fun signOut() {
        synchronized(lock) { signedIn = null }
    }

    /** Test/start only: registers the Google id token or Facebook access token of a provider account. */
    fun addProviderAccount(providerToken: String, displayName: String?, email: String) {
        synchronized(lock) { providerProfiles[providerToken] = ProviderProfile(displayName, email) }
    }

    /** Server only: the uid of the user a FirebaseUser.getIdToken token belongs to. */
    fun uidForIdToken(idToken: String): String? = synchronized(lock) { idTokens[idToken] }

    /**
     * Each call mints a new token that never expires, unlike Firebase ID tokens, which last an
     * hour.
     */
    internal fun idTokenFor(user: FirebaseUser): String = synchronized(lock) {
        val token = "idtoken-" + UUID.randomUUID()
        idTokens[token] = user.uid
        token
    }

    private fun newAccount(displayName: String?, email: String, password: String?): Account {
        val uid = UUID.randomUUID().toString().replace("-", "")
        val account = Account(FirebaseUser(uid, displayName, email), password)
        accounts.add(account)
        return account
    }

    private fun signIn(user: FirebaseUser, isNewUser: Boolean): AuthResult {
        signedIn = user
        return AuthResult(user, AdditionalUserInfo(isNewUser))
    }

    /** Runs work under the lock from the main looper and completes the task with its outcome. */
    private fun <T> completeOnMain(work: () -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        Handler(Looper.getMainLooper()).post {
            try {
                source.setResult(synchronized(lock) { work() })
            } catch (e: FirebaseAuthException) {
                source.setException(e)
            }
        }
        return source.task
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
