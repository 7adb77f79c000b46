/*
 * Drives SettingsScreen under Robolectric. Status and Settings are stored first, then the activity
 * is built, its views are found by walking the window's view tree, and OK is pressed through
 * TestHost. The tests check that the controls show the stored values, that OK writes both the
 * Settings singleton and the DbMap record and then closes the screen, and that validation problems
 * are gathered into one alert.
 */
package com.jallanex.jallanex.settings

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Spinner
import com.jallanex.jallanex.TestHost.click
import com.jallanex.jallanex.TestHost.texts
import com.jallanex.jallanex.app.StorageKeys
import com.jallanex.jallanex.status.Status
import com.jalsavex.core.db.DbMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Pre-order walk, parent before children, so list order follows layout order; the checkbox
     * indexes below depend on that order.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf()

    private fun open(freeTrial: Boolean, stored: Settings): SettingsScreen {
        Status.update(Status(freeTrial, 0))
        Settings.update(stored)
        return Robolectric.buildActivity(SettingsScreen::class.java, SettingsScreen.intent()).setup().get()
    }

    /**
     * single() fails when the screen has no spinner or more than one.
     */
    private fun spinner(s: SettingsScreen) = all(s.window.decorView).filterIsInstance<Spinner>().single()

    /** Picks the question count, presses OK and returns the alert's text, or null when the screen closed. */
    private fun ok(s: SettingsScreen, count: Int): String? {
        // The spinner's items are the QUESTION_COUNTS values themselves, so the index of the count
        // selects it.
        spinner(s).setSelection(Settings.QUESTION_COUNTS.indexOf(count))
        // Clearing earlier dialogs means a null latest dialog below says that this press showed
        // none.
        ShadowAlertDialog.reset()
        click(s, "OK")
        val message = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString() }
        // Ties the two outcomes together: an alert keeps the screen open, and no alert means it is
        // finishing.
        assertEquals(message == null, s.isFinishing)
        return message
    }

    @Test
    fun showsStoredValuesAndOkSavesAndCloses() {
        val s = open(true, Settings(false, true, false, 50, listOf(Subject.COAGULATION, Subject.HEMATOLOGY)))
        val boxes = all(s.window.decorView).filterIsInstance<CheckBox>()
        // The three checkboxes are sound, explanation and random, in layout order.
        assertEquals(listOf(false, true, false), boxes.map { it.isChecked })
        assertEquals(50, spinner(s).selectedItem)
        assertTrue("2 selected" in texts(s))
        boxes[0].performClick()
        boxes[2].performClick()
        // Count 10 with this subject pair passes in the free trial, so no alert is shown.
        assertNull(ok(s, 10))
        val i = Settings.instance()
        assertEquals(listOf(true, true, true, 10, listOf(Subject.COAGULATION, Subject.HEMATOLOGY)),
                listOf(i.isSoundEnabled, i.isExplanationEnabled, i.isRandomizationEnabled, i.questionCount, i.selectedSubjects))
        val d = DbMap.get(StorageKeys.DBMAP_SETTINGS)
        // The stored record holds the subjects as a single int, asserted here as 6 for this pair.
        assertEquals(listOf(true, true, true, 10, 6), listOf(d[Settings.KEY_SOUND].bool, d[Settings.KEY_EXPLANATION].bool,
                d[Settings.KEY_RANDOM].bool, d[Settings.KEY_QUESTION_COUNT].int, d[Settings.KEY_SUBJECTS].int))
    }

    @Test
    fun okShowsEveryErrorTogether() {
        val none = "You must select at least one subject"
        val upgrade = "Upgrade to the full version for complete access!"
        fun stored(vararg subjects: Subject) = Settings(true, true, false, 10, subjects.toList())
        // The full version with no subjects gets only the subject message.
        assertEquals(none, ok(open(false, stored()), 10))
        // In the trial, count 20 is refused even with one subject.
        assertEquals(upgrade, ok(open(true, stored(Subject.COAGULATION)), 20))
        // In the trial, count 10 is refused for this pair, while COAGULATION with HEMATOLOGY
        // passed in the test above, so the chosen subjects matter too.
        assertEquals(upgrade, ok(open(true, stored(Subject.HEMATOLOGY, Subject.MICROBIOLOGY)), 10))
        assertNull(ok(open(false, stored(Subject.COAGULATION, Subject.MICROBIOLOGY)), 20))
        // Both messages appear in one alert, joined by a newline, with the subject message first.
        assertEquals("$none\n$upgrade", ok(open(true, stored()), 20))
    }
}
