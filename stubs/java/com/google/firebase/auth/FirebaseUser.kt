// Stand-in for Firebase Authentication's FirebaseUser and GetTokenResult: a signed-up user whose
// id tokens the server stand-in maps back to the uid with FirebaseAuth.uidForIdToken.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class FirebaseUser internal constructor(
    val uid: String,
    val displayName: String?,
    val email: String?
) {
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        val source = TaskCompletionSource<GetTokenResult>()
        Handler(Looper.getMainLooper()).post {
            // A new token is minted on every call, whatever forceRefresh says.
            source.setResult(GetTokenResult(FirebaseAuth.getInstance().idTokenFor(this)))
        }
        return source.task
    }
}

class GetTokenResult(val token: String?)
