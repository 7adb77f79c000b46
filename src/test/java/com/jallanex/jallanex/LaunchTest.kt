/*
 * Starts the splash screen, waits until it starts the next screen, and checks that this is the
 * main menu with a free-trial status.
 */
package com.jallanex.jallanex

import com.jallanex.jallanex.mainmenu.MainMenuScreen
import com.jallanex.jallanex.status.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun playPathOpensMainMenuAsFreeTrial() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Polls up to 50 times, running 100 ms of the main looper and then sleeping 20 ms so work
        // on other threads can answer. Peeking leaves the intent for the read below.
        for (i in 0 until 50) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (shadowOf(splash).peekNextStartedActivity() != null) break
            Thread.sleep(20)
        }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainMenuScreen::class.java.name, next.component!!.className)
        assertTrue(Status.instance().isFreeTrial)
    }
}
