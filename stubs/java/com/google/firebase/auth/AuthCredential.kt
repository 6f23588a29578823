// Stand-in for Firebase Authentication's AuthCredential, GoogleAuthProvider and FacebookAuthProvider:
// a provider name with the provider's token.
package com.google.firebase.auth

open class AuthCredential internal constructor(internal val provider: String, internal val token: String)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential =
        AuthCredential("google.com", idToken ?: accessToken.orEmpty())
}

object FacebookAuthProvider {
    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential = AuthCredential("facebook.com", accessToken)
}
