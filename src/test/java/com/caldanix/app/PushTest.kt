package com.caldanix.app

import com.onesignal.OneSignal
import org.junit.Assert.assertEquals
import org.junit.Test

class PushTest : AppTest() {
    private fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }

    @Test
    fun startSetsUpOneSignalWithTheAppId() {
        // OneSignal keeps its app id in a static field, and moves it to delayedInitParams while it
        // waits for its remote parameters; another id there first shows that this start sets it.
        field(OneSignal::class.java, "appId").set(null, "earlier-app-id")
        // Clears anything an earlier start left here, so only this start can fill it.
        field(OneSignal::class.java, "delayedInitParams").set(null, null)
        signedInUser()
        launch(MainActivity::class.java)
        val delayed = field(OneSignal::class.java, "delayedInitParams").get(null)
        // The id sits in one of two places, depending on whether OneSignal is still waiting for
        // its remote parameters.
        val appId = field(OneSignal::class.java, "appId").get(null) ?: field(delayed.javaClass, "appId").get(delayed)
        assertEquals("ONESIGNAL_APP_ID", appId)
    }
}
