/*
 * Hosts SummaryFragment under a toolbar titled "Finished!". Callers build its launch Intent with
 * intent(), which stores the questions, chosen indices and duration under the keys the fragment
 * reads back. Pressing back asks for confirmation before leaving for the main menu.
 */
package com.jallanex.jallanex.summary

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import com.jallanex.jallanex.app.screen.MyActivity
import com.jallanex.jallanex.mainmenu.MainMenuScreen
import com.jallanex.jallanex.question.Question
import com.jalsavex.core.screen.GActivity
import com.jalsavex.core.screen.GFragment

class SummaryScreen : MyActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentWithToolbar(
            createNewIntentFragment(), savedInstanceState
        )
        title = "Finished!"
    }

    override fun createNewIntentFragment(): GFragment {
        return SummaryFragment()
    }

    companion object {
        const val ARG_QUESTIONS = "questions"
        const val ARG_CHOSEN_INDICES = "chosenIndices"
        const val ARG_DURATION = "duration"

        fun intent(
            questions: Array<Question>,
            chosenIndices: Array<Int?>,
            durationInMillis: Long
        ): Intent {
            // The key constants above must match what SummaryFragment.createContent reads; both
            // arrays are passed whole, so chosenIndices stays aligned with questions by position.
            return GActivity.intentBuilder(SummaryScreen::class)
                .withArg(ARG_QUESTIONS, questions)
                .withArg(ARG_CHOSEN_INDICES, chosenIndices)
                .withArg(ARG_DURATION, durationInMillis)
                .intent
        }
    }

    /**
     * Replaces the immediate back action with a dialog: "yes" runs the normal back handling and
     * then starts the main menu, while "no" only dismisses the dialog and keeps this screen.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setMessage("Back to main screen?")
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(android.R.string.yes, { _, _ ->
                super.onBackPressed()
                startActivity(MainMenuScreen.intent())
            })
            .setNegativeButton(android.R.string.no, null)
            .show()
    }
}
