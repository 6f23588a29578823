// Stand-in for Firebase Authentication's exceptions: a failed sign-in, and an email already in use.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(message: String) : FirebaseException(message)

class FirebaseAuthUserCollisionException(message: String) : FirebaseAuthException(message)
