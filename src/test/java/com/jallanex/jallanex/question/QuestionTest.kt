/*
 * Runs the question screen with chosen settings and status, clicking answers and navigation by
 * their visible text. The first test checks titles, feedback and explanation texts, the colour of
 * the right choice, the incorrect sound, and the confirmation on back. The second checks a run
 * without colouring or explanation, and the intent that opens the summary after the last question.
 */
package com.jallanex.jallanex.question

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import com.jallanex.jallanex.R
import com.jallanex.jallanex.TestHost
import com.jallanex.jallanex.TestHost.click
import com.jallanex.jallanex.TestHost.texts
import com.jallanex.jallanex.settings.Settings
import com.jallanex.jallanex.settings.Subject
import com.jallanex.jallanex.status.Status
import com.jallanex.jallanex.summary.SummaryScreen
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class QuestionTest {
    /**
     * Settings and status are stored before the activity is built. The sounds are registered on
     * the built activity before setup, so Robolectric's MediaPlayer can play them once the screen
     * starts.
     */
    private fun start(settings: Settings, status: Status): QuestionScreen {
        Settings.update(settings)
        Status.update(status)
        val c = Robolectric.buildActivity(QuestionScreen::class.java, QuestionScreen.intent())
        TestHost.registerSounds(c.get())
        return c.setup().get()
    }

    /**
     * Fails unless the view showing the text has a ColorDrawable background, and returns that
     * colour.
     */
    private fun bg(q: QuestionScreen, text: String) = (TestHost.findText(q.window.decorView, text)!!.background as ColorDrawable).color

    @Test
    fun choicesMarkLightExplainSoundAndNavigate() {
        // Two subjects give six questions, as the title shows.
        val q = start(Settings(true, true, false, 10, listOf(Subject.COAGULATION, Subject.HEMATOLOGY)), Status(true, 0))
        assertEquals("Q 1 of 6", q.title.toString())
        // The static INCORRECT_SOUND player is read by reflection so the test can see whether it
        // plays.
        val sound = QuestionFragment::class.java.getDeclaredField("INCORRECT_SOUND").apply { isAccessible = true }.get(null) as MediaPlayer
        assertFalse(sound.isPlaying)
        // PT/INR is a wrong choice: the screen shows Incorrect and the explanation, colours the
        // right choice aPTT, and plays the sound.
        click(q, "PT/INR")
        val t = texts(q)
        assertTrue("Incorrect" in t && t.any { it.startsWith("Unfractionated heparin boosts") })
        assertEquals(q.getColor(R.color.correctButton), bg(q, "aPTT"))
        assertTrue(sound.isPlaying)
        click(q, "Next")
        // Moving on stores the new index, 1 after leaving the first question.
        assertEquals(1, Status.instance().lastQuestionIndex)
        assertEquals("Q 2 of 6", q.title.toString())
        click(q, "True")
        assertTrue("Correct" in texts(q))
        click(q, "Previous")
        assertEquals("Q 1 of 6", q.title.toString())
        // Going back shows the earlier question's feedback again.
        assertTrue("Incorrect" in texts(q))
        // Back asks for confirmation and only finishes after the positive button; idling the
        // looper lets the work from that click finish.
        q.onBackPressed()
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Are you sure?", shadowOf(d).message.toString())
        assertFalse(q.isFinishing)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(q.mainLooper).idle()
        assertTrue(q.isFinishing)
    }

    @Test
    fun twoChoicesStayUnlitAndPastTheLastOpensSummary() {
        // With these settings and one subject there are two questions, and a wrong answer lights
        // no choice and shows no explanation.
        val q = start(Settings(false, false, false, 10, listOf(Subject.VIROLOGY)), Status(false, 0))
        assertEquals("Q 1 of 2", q.title.toString())
        click(q, "IgM")
        click(q, "Next")
        val before = texts(q).size
        click(q, "False")
        assertTrue("Incorrect" in texts(q))
        assertEquals(before + 3, texts(q).size) // Incorrect, Previous, Next: no explanation
        // The right choice, True, keeps the plain choice colour here.
        assertEquals(q.getColor(R.color.choiceButton), bg(q, "True"))
        click(q, "Next")
        val i = shadowOf(q).nextStartedActivity
        assertEquals(SummaryScreen::class.java.name, i.component!!.className)
        // One chosen index per question in order: the IgM choice, then the False choice.
        assertArrayEquals(arrayOf<Int?>(2, 1), i.getSerializableExtra(SummaryScreen.ARG_CHOSEN_INDICES) as Array<*>)
        assertEquals(listOf(701L, 702L), (i.getSerializableExtra(SummaryScreen.ARG_QUESTIONS) as Array<*>).map { (it as Question).id })
        // Opening the summary finishes the question screen.
        assertTrue(q.isFinishing)
    }
}
