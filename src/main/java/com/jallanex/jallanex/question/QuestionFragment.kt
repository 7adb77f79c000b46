/*
 * Runs a multiple-choice quiz one question at a time inside a screen container. createContent
 * reads the question array, the per-question chosen answers and the starting index from the screen
 * arguments, then start() records the start time and builds that question. Tapping a choice stores
 * its index in chosenIndices, plays a sound if enabled, colours the buttons and appends feedback
 * plus Previous and Next buttons. Rebuilding a question whose answer is already stored shows that
 * feedback straight away. Next past the last question opens the summary with the questions,
 * answers and elapsed time, then finishes the activity.
 */
package com.jallanex.jallanex.question

import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.jallanex.jallanex.R
import com.jallanex.jallanex.app.view.CrButtonSpec
import com.jallanex.jallanex.app.view.CrLabelSpec
import com.jallanex.jallanex.app.view.CrTypeface
import com.jallanex.jallanex.settings.Settings
import com.jallanex.jallanex.status.Status
import com.jallanex.jallanex.summary.SummaryScreen
import com.jalsavex.core.logging.GLog
import com.jalsavex.core.screen.GActivity
import com.jalsavex.core.screen.GFragment
import com.jalsavex.core.screen.GScreenContainer
import com.jalsavex.core.ui.panel.GHorizontalPanel
import com.jalsavex.core.ui.panel.GRelativePanel
import com.jalsavex.core.ui.panel.GVerticalPanel
import com.jalsavex.core.ui.view.GButton
import com.jalsavex.core.ui.view.GImageView
import com.jalsavex.core.ui.view.GTextView
import com.jalsavex.core.utils.Res

import java.io.IOException

class QuestionFragment : GFragment() {
	private lateinit var questions: Array<Question>
	private var questionIndex: Int = 0
	private var startTime: Long = 0

	/**
	 * Holds the chosen choice index for each question, null while unanswered, and is passed to the
	 * summary when the quiz ends.
	 */
	private lateinit var chosenIndices: Array<Int?>
	private lateinit var question: Question
	/**
	 * Copy of chosenIndices[questionIndex] for the question on screen, read by displayAnswer.
	 */
	private var chosenIndex: Int? = null

	private lateinit var contentLayout: LinearLayout
	/**
	 * Rebuilt for each question, and a button's position equals its choice index, which is how
	 * displayAnswer and displayIncorrect find the buttons to colour.
	 */
	private var choiceButtons = listOf<GButton>()

	//	Create view

	override fun initContent(activity: GActivity, container: GScreenContainer) {
		container.addView(createContent(activity))
	}

	private fun createContent(activity: Context): View {
		val inflater = LayoutInflater.from(activity)
		CORRECT_SOUND.setVolume(1f, 1f)
		INCORRECT_SOUND.setVolume(1f, 1f)
		// The arguments must carry all three keys, and the !! fails if there are no arguments at
		// all.
		questions = args!!.getSerializable(QuestionScreen.ARG_QUESTIONS) as Array<Question>
		chosenIndices = args!!.getSerializable(QuestionScreen.ARG_CHOSEN_INDICES) as Array<Int?>
		questionIndex = args!![QuestionScreen.ARG_QUESTION_INDEX].intValue
		val layout = inflater.inflate(R.layout.fragment_common, null) as ViewGroup
		contentLayout = layout.findViewById(R.id.content_layout)
		start()
		return layout
	}

	private fun initContentLayout(): LinearLayout {
		// Without a screen nothing is built and the layout is returned as it is.
		val screen = screen ?: return contentLayout
		// For example, index 0 of 10 questions gives the title Q 1 of 10.
		screen.title = "Q " + (questionIndex + 1) + " of " + questions.size
		//	Question
		question = questions[questionIndex]
		choiceButtons = listOf<GButton>()
		val context = screen
		contentLayout.addView(GTextView(context).typeface(CrTypeface.ROBOTO_BOLD).textSize(22f).text(question.text))
		//	Image
		val panel = GVerticalPanel(context).width(ViewGroup.LayoutParams.MATCH_PARENT).margin(20, 10, 20, 0)
		val imageName = question.imageName
		// An empty image name means the question has no picture.
		if (imageName != "") {
			var drawable = Res.assetDrawable("questions/images/" + imageName)
			if (drawable != null) {
				try {
					panel.addView(GImageView(context).source(drawable).width(ViewGroup.LayoutParams.MATCH_PARENT).adjustBounds().margin(null, null, null, 10))
				} catch (e: IOException) {
					GLog.w(javaClass, "Failed loading image", e)
				}
			}
		}
		//	Buttons
		val buttons = question.choices
		var i = 0
		for (text in buttons) {
			// Captures the current value so each click handler records its own choice index rather
			// than the loop counter's final value.
			val i0 = i
			val button =
					GButton(context).margin(null, 10, null, null).specs(CrButtonSpec.PRIMARY).text(text).width(ViewGroup.LayoutParams.MATCH_PARENT).height(ViewGroup.LayoutParams.WRAP_CONTENT).bgColor(Res.color(R.color.choiceButton)).color(Color.BLACK).typeface(CrTypeface.ROBOTO_BOLD).textSize(18f).onClick { _ ->
						chosenIndices[questionIndex] = i0
						chosenIndex = chosenIndices[questionIndex]
						if (Settings.instance().isSoundEnabled) {
							if (chosenIndex == null || chosenIndex != question.answerIndex) {
								INCORRECT_SOUND.start()
							} else {
								CORRECT_SOUND.start()
							}
						}
						displayAnswer(context)
					}
			// Turns off the default click sound so only the answer sound plays.
			button.setSoundEffectsEnabled(false)
			button.setAllCaps(false)
			choiceButtons = choiceButtons + button
			panel.addView(button)
			i++
		}
		contentLayout.addView(panel)
		return contentLayout
	}

	//	Displaying

	private fun displayAnswer(context: Context) {
		val chosenButton = choiceButtons[chosenIndex!!]
		if (chosenIndex == null || chosenIndex != question.answerIndex) {
			displayIncorrect(context, chosenButton)
		} else {
			displayCorrect(context, chosenButton)
		}
	}

	private fun displayCorrect(context: Context, chosenButton: GButton) {
		chosenButton.bgColor(Res.color(R.color.correctButton))
		val panel = GHorizontalPanel(context).margin(null, 10, null, null).gravity(Gravity.CENTER_VERTICAL)
		panel.addView(GImageView(context).width(48).height(48).source(CORRECT_ICON).margin(null, 4, null, null))
		panel.addView(GTextView(context).typeface(CrTypeface.ROBOTO_BOLD).textSize(36f).text("Correct").margin(10, null, null, null))
		contentLayout.addView(panel)
		currentQuestionDone(context)
	}

	private fun displayIncorrect(context: Context, chosenButton: GButton) {
		chosenButton.bgColor(Res.color(R.color.incorrectButton))
		val panel = GHorizontalPanel(context).margin(null, 10, null, null).gravity(Gravity.CENTER_VERTICAL)
		panel.addView(GImageView(context).width(48).height(48).source(INCORRECT_ICON).margin(null, 4, null, null))
		panel.addView(GTextView(context).typeface(CrTypeface.ROBOTO_BOLD).textSize(36f).text("Incorrect").margin(10, null, null, null))
		contentLayout.addView(panel)
		currentQuestionDone(context)
		// The correct button is also highlighted, but only when the question has more than two
		// choices.
		if (question.choices.size > 2) {
			val button = choiceButtons[question.answerIndex]
			button.bgColor(Res.color(R.color.correctButton))
		}
	}

	private fun start() {
		startTime = System.currentTimeMillis()
		reinitContentLayout()
	}

	private fun currentQuestionDone(context: Context) {
		// Disabling every choice stops the answer from being changed once feedback is shown.
		for (choiceButton in choiceButtons) {
			choiceButton.isClickable = false
		}
		if (Settings.instance().isExplanationEnabled) {
			contentLayout.addView(GTextView(context).specs(CrLabelSpec.P).textSize(20f).text(question.explanation).margin(null, 18, null, null))
		}
		val panel = GRelativePanel(context).margin(null, 18, null, null)
		if (questionIndex > 0) {
			panel.addView(GButton(context).text("Previous").onClick { _ -> previous() })
		}
		// Next is always added and right-aligned, and on the last question it leads to end().
		panel.addView(GButton(context).relative { it.alignRight() }.text("Next").onClick { _ -> next() })
		contentLayout.addView(panel)
	}

	//	Navigating

	private fun previous() {
		// Previous is only offered when questionIndex is above 0, so after the decrement the index
		// is still 0 or more.
		if (--questionIndex >= 0) {
			reinitContentLayout()
		}
	}

	private fun next() {
		val i: Int
		val status = Status.instance()
		val randomize = Settings.instance().isRandomizationEnabled
		// With randomization on, the stored last-question index goes back to 0; otherwise it moves
		// one past the stored value, so 4 becomes 5. questionIndex advances in both cases.
		i = if (randomize) {
			0
		} else {
			status.lastQuestionIndex + 1
		}
		Status.updateLastQuestionIndex(i)
		GLog.t(javaClass, "Last question index: " + Status.instance().lastQuestionIndex)
		if (++questionIndex < questions.size) {
			reinitContentLayout()
		} else {
			end()
		}
	}

	private fun end() {
		// Milliseconds since start() ran for this fragment.
		val time = System.currentTimeMillis() - startTime
		startActivity(SummaryScreen.intent(questions, chosenIndices, time))
		activity?.finish()
	}

	private fun reinitContentLayout() {
		// Nothing happens when the fragment has no context. The old question's views are cleared
		// before the new one is built.
		val context = context ?: return
		contentLayout.removeAllViews()
		initContentLayout()
		// A stored answer is shown again at once, which also disables the choices and adds the
		// navigation buttons.
		chosenIndex = chosenIndices[questionIndex]
		if (chosenIndex != null) {
			displayAnswer(context)
		}
	}

	companion object {

		/**
		 * The players and icons sit in the companion object, so they are created once and reused
		 * by every fragment instance.
		 */
		private val CORRECT_SOUND = MediaPlayer.create(Res.context, R.raw.correct_answer_sound)
		private val INCORRECT_SOUND = MediaPlayer.create(Res.context, R.raw.incorrect_answer_sound)
		private val CORRECT_ICON = Res.drawable(R.drawable.tick)!!
		private val INCORRECT_ICON = Res.drawable(R.drawable.cross)!!
	}
}
