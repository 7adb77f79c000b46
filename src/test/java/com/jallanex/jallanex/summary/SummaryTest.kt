/*
 * Builds SummaryScreen from four questions, the chosen answers and the elapsed milliseconds, lays
 * it out at a fixed size, and checks the header figures and the navigation. A label's value is
 * read as the text that follows it in view order. Clicking a row opens QuestionScreen read-only,
 * and back on the summary asks before it goes to MainMenuScreen.
 */
package com.jallanex.jallanex.summary

import android.content.DialogInterface
import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import com.jallanex.jallanex.TestHost
import com.jallanex.jallanex.TestHost.click
import com.jallanex.jallanex.TestHost.texts
import com.jallanex.jallanex.mainmenu.MainMenuScreen
import com.jallanex.jallanex.question.Question
import com.jallanex.jallanex.question.QuestionScreen
import com.jallanex.jallanex.status.Status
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
class SummaryTest {
    /**
     * Every question's correct answer is index 0, "yes".
     */
    private val questions = Array(4) { Question(it + 1L, "Question ${it + 1}", "", arrayOf("yes", "no", "maybe"), 0, "why") }

    private fun open(): SummaryScreen {
        Status.update(Status(false, 0))
        // The answers 0, 0, 1, 0 give three correct with the third wrong. 3723000 ms is 3723 s,
        // which is 1 h 2 min 3 s.
        val intent = SummaryScreen.intent(questions, arrayOf(0, 0, 1, 0), 3723000)
        val s = Robolectric.buildActivity(SummaryScreen::class.java, intent).setup().get()
        // Measure and layout at 1080 by 4000 pixels let the RecyclerView bind its rows before any
        // text is read.
        s.window.decorView.run {
            measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
        }
        return s
    }

    @Test
    fun headerShowsScoreTimesStreakAndHomeFinishes() {
        val s = open()
        val t = texts(s)
        // 3 of 4 is 75.00%. 3723 s over 4 questions is 930.75 s, shown as 15 mins 30 secs with the
        // fraction dropped. The first two correct answers make the streak of 2.
        assertEquals(listOf("3/4 (75.00%)", "1 hrs 2 mins 3 secs", "15 mins 30 secs", "2"),
                listOf("Score", "Total time", "Time per question", "Longest streak").map { t[t.indexOf(it) + 1] })
        click(s, "Home")
        assertTrue(s.isFinishing)
    }

    @Test
    fun rowReopensQuestionReadOnlyAndBackAsksForMainMenu() {
        val s = open()
        var row: View = TestHost.findText(s.window.decorView, "Question 3")!!
        // Climbs from the text to the row that is a direct child of the RecyclerView, which is the
        // view that takes the click.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        val c = Robolectric.buildActivity(QuestionScreen::class.java, shadowOf(s).nextStartedActivity)
        // Sounds are registered on the built activity before setup() runs its creation.
        TestHost.registerSounds(c.get())
        val q = c.setup().get()
        assertEquals("Q 3 of 4", q.title.toString())
        // "Incorrect" is shown because answer 1 was wrong.
        assertTrue("Incorrect" in texts(q))
        q.onBackPressed()
        assertTrue(q.isFinishing)
        // Back from the read-only question finishes it without any confirmation dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        s.onBackPressed()
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Back to main screen?", shadowOf(d).message.toString())
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The looper is idled so that the button's work runs before the started activity is read.
        shadowOf(s.mainLooper).idle()
        assertEquals(MainMenuScreen::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
        assertTrue(s.isFinishing)
    }
}
