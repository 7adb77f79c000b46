/*
 * Hosts QuestionFragment in an activity and builds the intents that start it. A new quiz loads
 * question data, collects the questions for the selected subjects and starts at index 0 with no
 * answers and read-only off. The public three-argument intent starts at a given index with
 * read-only on. Pressing back asks for confirmation unless the screen is read-only.
 */
package com.jallanex.jallanex.question

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle

import com.jallanex.jallanex.app.screen.MyActivity
import com.jallanex.jallanex.settings.Settings
import com.jalsavex.core.logging.GLog
import com.jalsavex.core.screen.GActivity

import java.io.IOException

import org.json.JSONException

class QuestionScreen() : MyActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setFragmentWithToolbar(QuestionFragment(), savedInstanceState)
	}

	override fun onBackPressed() {
		// In read-only mode back leaves at once; otherwise a dialog appears, and only Yes runs the
		// default back handling.
		if (args!!.get(ARG_READ_ONLY).boolValue) {
			super.onBackPressed()
		} else {
			AlertDialog.Builder(this).setMessage("Are you sure?").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(android.R.string.yes) { dialog, which -> super@QuestionScreen.onBackPressed() }.setNegativeButton(android.R.string.no, null).show()
		}
	}

	companion object {

		const val ARG_QUESTIONS = "questions"
		const val ARG_CHOSEN_INDICES = "chosenIndices"
		const val ARG_READ_ONLY = "readonly"
		const val ARG_QUESTION_INDEX = "questionIndex"

		fun intent(): Intent {
			// Load failures are logged, and the method then goes on to build the intent.
			try {
				Questions.load()
			} catch (e: IOException) {
				GLog.e(QuestionScreen::class.java, "Failed loading data", e)
			} catch (e: JSONException) {
				GLog.e(QuestionScreen::class.java, "Failed loading data", e)
			}

			val ids = ArrayList<Long>()
			val subjects = Settings.instance().selectedSubjects
			for (subject in subjects) {
				ids.add(subject.id)
			}
			val questions = Questions.instance().getQuestions(ids.toTypedArray())
			// One null slot per question marks every question as unanswered.
			val chosenIndices = arrayOfNulls<Int>(questions.size)
			return intent(questions, chosenIndices, 0, false)
		}

		fun intent(questions: Array<Question>, chosenIndices: Array<Int?>, questionIndex: Int): Intent {
			return intent(questions, chosenIndices, questionIndex, true)
		}

		private fun intent(questions: Array<Question>, chosenIndices: Array<Int?>, questionIndex: Int, readOnly: Boolean): Intent {
			return GActivity.intentBuilder(QuestionScreen::class).withArg(ARG_QUESTIONS, questions).withArg(ARG_CHOSEN_INDICES, chosenIndices).withArg(ARG_QUESTION_INDEX, questionIndex).withArg(ARG_READ_ONLY, readOnly).intent
		}
	}
}
