/*
 * Checks the start-up routing: the splash opens sign-in and finishes when nobody is signed in and
 * opens the main screen when someone is, and the main screen with no user goes back to the splash
 * and finishes.
 */
package com.caldanix.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun splashRoutesByUserAndMainWithoutUserGoesBack() {
        val splash = launch(SplashActivity::class.java)
        assertEquals(SignActivity::class.java.name, started(splash)?.component?.className)
        assertTrue(splash.isFinishing)

        signedInUser()
        assertEquals(MainActivity::class.java.name, started(launch(SplashActivity::class.java))?.component?.className)

        auth.signOut()
        val main = launch(MainActivity::class.java)
        assertEquals(SplashActivity::class.java.name, started(main)?.component?.className)
        assertTrue(main.isFinishing)
    }
}
