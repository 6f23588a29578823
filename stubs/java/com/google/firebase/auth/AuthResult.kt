// Stand-in for Firebase Authentication's AuthResult and AdditionalUserInfo: the outcome of a sign-in.
package com.google.firebase.auth

class AuthResult(val user: FirebaseUser?, val additionalUserInfo: AdditionalUserInfo?)

class AdditionalUserInfo(val isNewUser: Boolean)
