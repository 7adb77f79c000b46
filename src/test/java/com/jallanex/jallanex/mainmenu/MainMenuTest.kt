/*
 * Opens the main menu under a chosen free-trial status and clicks its buttons by their text. It
 * checks the screen each button starts, that Exit finishes the menu, and that the upgrade panel's
 * texts appear only in the free trial.
 */
package com.jallanex.jallanex.mainmenu

import com.jallanex.jallanex.TestHost.click
import com.jallanex.jallanex.TestHost.texts
import com.jallanex.jallanex.question.QuestionScreen
import com.jallanex.jallanex.settings.SettingsScreen
import com.jallanex.jallanex.status.Status
import com.jallanex.jallanex.trial.UpgradeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainMenuTest {
    /**
     * Texts shown only by the banana panel; in the free trial both must appear, and otherwise
     * neither.
     */
    private val banana = listOf("Upgrade now", "Limited access free trial")

    private fun menu(freeTrial: Boolean): MainMenuScreen {
        // The status is stored before the activity is built, so the menu is created with it.
        Status.update(Status(freeTrial, 0))
        return Robolectric.buildActivity(MainMenuScreen::class.java, MainMenuScreen.intent()).setup().get()
    }

    @Test
    fun buttonsOpenTheirScreensAndExitFinishes() {
        val m = menu(true)
        assertTrue(texts(m).containsAll(banana))
        // nextStartedActivity takes and removes each started intent, so each assertion sees only
        // the start made by its own click.
        for ((text, screen) in listOf("Start" to QuestionScreen::class, "Settings" to SettingsScreen::class,
                "Upgrade now" to UpgradeScreen::class)) {
            click(m, text)
            assertEquals(screen.java.name, shadowOf(m).nextStartedActivity.component!!.className)
        }
        assertFalse(m.isFinishing)
        click(m, "Exit")
        assertTrue(m.isFinishing)
    }

    @Test
    fun bananaPanelHiddenWhenNotFreeTrial() {
        val t = texts(menu(false))
        assertTrue("Start" in t)
        assertTrue(banana.none { it in t })
    }
}
