/*
 * Opens the app's screens under Robolectric and checks that each shows its expected title and
 * texts, and that the core layout bindings inflate with all their view fields set. Global Status
 * and Settings are set before any screen opens.
 */
package com.jalsavex.core.screen

import android.app.Activity
import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.jallanex.jallanex.TestHost
import com.jallanex.jallanex.mainmenu.MainMenuScreen
import com.jallanex.jallanex.question.QuestionScreen
import com.jallanex.jallanex.settings.Settings
import com.jallanex.jallanex.settings.SettingsScreen
import com.jallanex.jallanex.settings.Subject
import com.jallanex.jallanex.settings.subject.SubjectSelectScreen
import com.jallanex.jallanex.status.Status
import com.jallanex.jallanex.summary.SummaryScreen
import com.jallanex.jallanex.trial.UpgradeScreen
import com.jalsavex.core.databinding.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Starts the activity named by the intent's explicit component and runs it through setup; an
     * intent without a component fails the non-null assertion.
     */
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    @Test
    fun eachScreenOpensWithTitleAndContent() {
        Status.update(Status(true, 0))
        // The two subjects listed here match the "2 selected" text expected from the settings
        // screen.
        Settings.update(Settings(false, true, false, 10, listOf(Subject.COAGULATION, Subject.HEMATOLOGY)))
        val menu = open(MainMenuScreen.intent())
        assertTrue(TestHost.texts(menu).containsAll(listOf("Start", "Settings", "Exit", "Upgrade now")))
        TestHost.registerSounds(menu)
        // Built once and reused, so the question and summary cases both use the questions read
        // from its extra.
        val quiz = QuestionScreen.intent()
        @Suppress("UNCHECKED_CAST")
        val questions = quiz.getSerializableExtra(QuestionScreen.ARG_QUESTIONS) as Array<com.jallanex.jallanex.question.Question>
        // screen intent -> its title (shown in the toolbar too) and texts of its fragment
        val cases = listOf(
            Triple(SettingsScreen.intent(), "Settings", listOf("Sound", "# of Questions", "2 selected", "OK")),
            Triple(SubjectSelectScreen.intent(listOf(Subject.COAGULATION)), "Subjects", listOf("Coagulation", "Hematology")),
            Triple(UpgradeScreen.intent(), "Upgrade", listOf("Practice on the go", "ADD TO CART")),
            Triple(quiz, "Q 1 of ${questions.size}", listOf(questions[0].text) + questions[0].choices),
            Triple(SummaryScreen.intent(questions, arrayOfNulls<Int>(questions.size).also { it[0] = questions[0].answerIndex }, 60000),
                "Finished!", listOf("Score", "1/${questions.size} (${String.format("%.2f", 100f / questions.size)}%)", "Home")))
        for ((intent, title, content) in cases) {
            val screen = open(intent)
            val texts = TestHost.texts(screen)
            // The title must equal the activity title and also appear among the screen's texts;
            // the failure message lists the texts found.
            assertEquals(title, screen.title.toString())
            assertTrue("$title: $texts", texts.contains(title) && texts.containsAll(content))
        }
    }

    @Test
    fun theSevenBindingsInflate() {
        // Uses a started activity's inflater, so the layouts inflate with an activity context.
        val inflater = Robolectric.buildActivity(SettingsScreen::class.java).setup().get().layoutInflater
        val bindings = listOf<ViewBinding>(ViewScreenBinding.inflate(inflater), BareboneViewScreenBinding.inflate(inflater),
            CommonFragmentBinding.inflate(inflater), DialogProgressBinding.inflate(inflater), ListRefreshableBinding.inflate(inflater),
            ListitemCommonSelectBinding.inflate(inflater), TabcontentCommonListBinding.inflate(inflater))
        for (b in bindings) {
            assertNotNull(b.root)
            // A generated binding has a public field for each view with an id, and every one must
            // be non-null after inflation.
            for (f in b.javaClass.fields) assertNotNull(b.javaClass.simpleName + "." + f.name, f.get(b))
        }
        // Fifteen id'd views across the seven layouts; adding or removing an id in any of them
        // changes this total.
        assertEquals(15, bindings.sumOf { it.javaClass.fields.size })
    }
}
