/*
 * Shows the results of a finished quiz. It reads the questions, the chosen answer indices and the
 * elapsed time from the screen arguments, and pairs each question with its answer. It lists them
 * in a RecyclerView whose header row shows the score, the total time, the time per question, the
 * longest streak and Home/Exit buttons. createContent must run before the adapter binds, because
 * it fills answeredQuestions, which both the header statistics and the item rows read. Tapping a
 * row opens QuestionScreen at that question's position and passes the full arrays.
 */
package com.jallanex.jallanex.summary

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jallanex.jallanex.R
import com.jallanex.jallanex.app.view.BananaPanel
import com.jallanex.jallanex.app.view.CrButtonSpec
import com.jallanex.jallanex.app.view.CrLabelSpec
import com.jallanex.jallanex.app.view.CrTypeface
import com.jallanex.jallanex.question.Question
import com.jallanex.jallanex.question.QuestionScreen
import com.jalsavex.core.screen.GActivity
import com.jalsavex.core.screen.GFragment
import com.jalsavex.core.screen.GScreenContainer
import com.jalsavex.core.ui.list.DtoBindingHolder
import com.jalsavex.core.ui.list.DtoRecyclerAdapter
import com.jalsavex.core.ui.panel.GHorizontalPanel
import com.jalsavex.core.ui.panel.GRelativePanel
import com.jalsavex.core.ui.panel.GVerticalPanel
import com.jalsavex.core.ui.view.GButton
import com.jalsavex.core.ui.view.GImageView
import com.jalsavex.core.ui.view.GTextView
import com.jalsavex.core.utils.Res

class SummaryFragment : GFragment() {
    private var durationInMillis: Long = 0
    lateinit var questions: Array<Question>
    /**
     * Read by position, in step with questions; a null entry means no answer was chosen for that
     * question.
     */
    lateinit var chosenIndices: Array<Int?>
    private lateinit var answeredQuestions: MutableList<AnsweredQuestion>

    inner class AnsweredQuestion(
        val index: Int,
        private val question: Question,
        private val answerIndex: Int?
    ) {
        val id get() = question.id
        val text get() = question.text

        // A null answer is never correct; for example, answerIndex 2 against question.answerIndex
        // 2 is correct, while null or 1 is not.
        val isCorrect
            get() = answerIndex != null && answerIndex == question.answerIndex
    }

    override fun initContent(activity: GActivity, container: GScreenContainer) {
        container.addView(createContent(activity))
    }

    @Suppress("UNCHECKED_CAST")
    private fun createContent(activity: Context): View {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_summary, null) as ViewGroup

        // These arrays are the serialized values SummaryScreen.intent stored under the same keys;
        // the casts are unchecked, hence the suppression above.
        questions = getArgs().get(SummaryScreen.ARG_QUESTIONS).getSerializable() as Array<Question>
        chosenIndices = getArgs().get(SummaryScreen.ARG_CHOSEN_INDICES).getSerializable() as Array<Int?>
        answeredQuestions = ArrayList(questions.size)
        // i keeps each AnsweredQuestion's index equal to its position in questions and
        // chosenIndices; chosenIndices must have at least as many entries as questions, or the
        // lookup throws.
        var i = 0
        for (q in questions) {
            answeredQuestions.add(AnsweredQuestion(i, q, chosenIndices[i]))
            i++
        }
        durationInMillis = getArgs().get(SummaryScreen.ARG_DURATION).getLongValue()

        val questionsList = view.findViewById<RecyclerView>(R.id.list_questions)
        // The adapter shares answeredQuestions with initHeader, so the header statistics and the
        // rows describe the same list.
        questionsList.adapter = QuestionItemAdapter(answeredQuestions)

        val bananaLayout = view.findViewById<ViewGroup>(R.id.banana_layout)
        bananaLayout.addView(
            BananaPanel(context!!)
        )
        return view
    }

    private fun initHeader(c: Context, layout: ViewGroup) {
        // initHeader runs on every header bind, so the old rows are cleared first to keep
        // rebinding from stacking duplicate rows.
        layout.removeAllViews()

        val scoreLabel = GTextView(c)
        // The value labels are created empty here and only filled once the statistics below have
        // been computed.
        addLabelRow(c, layout, "Score", scoreLabel)
        val totalTimeLabel = GTextView(c)
        addLabelRow(c, layout, "Total time", totalTimeLabel)
        val timePerQuestionLabel = GTextView(c)
        addLabelRow(c, layout, "Time per question", timePerQuestionLabel)
        val longestStreakLabel = GTextView(c)
        addLabelRow(c, layout, "Longest streak", longestStreakLabel)

        val buttonPanel = GHorizontalPanel(c).margin(null, 8, null, 0).width(ViewGroup.LayoutParams.MATCH_PARENT)
        buttonPanel.append(
            GButton(c).margin(null, null, 5, null).specs(CrButtonSpec.PRIMARY)
                .text("Home").onClick { gActivity!!.finish() }.weight(1f)
        )
        buttonPanel.append(
            GButton(c).margin(5, null, null, null).specs(CrButtonSpec.PRIMARY)
                .text("Exit").onClick(View.OnClickListener {
                    // Exit first moves the whole task to the background, then finishes this
                    // activity; Home only finishes it.
                    gActivity!!.moveTaskToBack(true)
                    gActivity!!.finish()
                }).weight(1f)
        )
        layout.addView(buttonPanel)

        // Count correct answers and the longest run of consecutive correct answers
        var correctCount = 0
        // For example, correct, correct, wrong, correct gives correctCount 3 and longestStreak 2,
        // since a wrong answer resets streak to 0.
        var longestStreak = 0
        var streak = 0
        for (q in answeredQuestions) {
            if (q.isCorrect) {
                correctCount += 1
                streak += 1
                if (streak > longestStreak) {
                    longestStreak = streak
                }
            } else {
                streak = 0
            }
        }

        val total = answeredQuestions.size
        // Example: 3 correct out of 4 gives 0.75 * 100, formatted as "75.00", so the label reads
        // "3/4 (75.00%)".
        val percentage = String.format("%.2f", (correctCount.toFloat() / total) * 100)
        scoreLabel.text("$correctCount/$total (${percentage}%)")

        updateDurationLabel(totalTimeLabel, durationInMillis, true)
        // This is integer millisecond division; for example, 95000 / 4 = 23750 ms, shown as "0
        // mins 23 secs".
        updateDurationLabel(timePerQuestionLabel, durationInMillis / total, false)

        longestStreakLabel.text("" + longestStreak)
    }

    private fun addLabelRow(
        c: Context, layout: ViewGroup,
        labelString: String, valueLabel: GTextView
    ) {
        // If the border drawable cannot be resolved, the whole row is skipped, so that statistic's
        // value label is never added to the layout.
        val borderBottomDrawable = Res.drawable(R.drawable.border_bottom) ?: return

        val row = GRelativePanel(c).width(ViewGroup.LayoutParams.MATCH_PARENT)
            .padding(null, 8, null, 8)
            .bg(borderBottomDrawable)
        row.addView(GTextView(c).specs(CrLabelSpec.LABEL).text(labelString))
        // The value label is aligned to the right edge of the row, opposite the caption text.
        row.addView(valueLabel.specs(CrLabelSpec.LABEL)
            .relative { lp -> lp.alignRight() })
        layout.addView(row)
    }

    private fun updateDurationLabel(
        label: GTextView, millis: Long,
        displayHour: Boolean
    ) {
        // Example: 3725000 ms is 3725 s, giving second 5; 62 minutes gives minute 2 and hour 1, so
        // the label reads "1 hrs 2 mins 5 secs". Hours wrap at 24.
        var seconds = millis / 1000
        val second = seconds % 60
        seconds = seconds / 60
        val minute = seconds % 60
        val hour = (seconds / 60) % 24
        label.text((if (displayHour) "$hour hrs " else "")
                + minute + " mins " + second + " secs")
    }

    /**
     * Inflates listitem_summary once per holder into its container; update then fills the text and
     * the tick or cross for each question it is bound to.
     */
    inner class QuestionItemHolder(parent: ViewGroup) :
        DtoBindingHolder<AnsweredQuestion>(parent.context, true) {

        private val textLabel: GTextView
        private val resultIcon: GImageView
        private val arrowIcon: GImageView

        init {
            val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.listitem_summary, null) as ViewGroup

            textLabel = layout.findViewById(R.id.label_text)
            resultIcon = layout.findViewById(R.id.image_result)
            arrowIcon = layout.findViewById(R.id.image_arrow)

            textLabel.typeface(CrTypeface.ROBOTO).textSize(20f)
            resultIcon.width(48).height(48)

            val drawable = Res.drawable(R.drawable.arrow)
            if (drawable != null) {
                // The arrow is sized and shown only when its drawable resolves.
                arrowIcon.width(32).height(32).source(drawable)
            }

            container.addView(layout)
        }

        override fun update(question: AnsweredQuestion) {
            textLabel.setText(question.text)

            val drawable = if (question.isCorrect) Res.drawable(R.drawable.tick)
                else Res.drawable(R.drawable.cross)
            if (drawable != null) {
                resultIcon.source(drawable)
            }

            // The listener is replaced on every bind so that it captures the currently bound
            // question's index, not the one from an earlier bind.
            layout.setOnClickListener {
                startActivity(QuestionScreen.intent(
                    questions, chosenIndices, question.index))
            }
        }
    }

    /**
     * Creates the panel once and leaves its contents to initHeader, which rebuilds them on each
     * update.
     */
    private inner class HeaderItemHolder(parent: ViewGroup) :
        DtoRecyclerAdapter.GenericBindingHolder(parent.context, false) {

        private val panel: GVerticalPanel = GVerticalPanel(context)
            .width(ViewGroup.LayoutParams.MATCH_PARENT).padding(18, 10, 18, 10)

        init {
            layout.addView(panel)
        }

        override fun update() {
            initHeader(context, panel)
        }
    }

    inner class QuestionItemAdapter(questions: List<AnsweredQuestion>) :
        DtoRecyclerAdapter<AnsweredQuestion, DtoBindingHolder<AnsweredQuestion>>(questions) {
        override fun onCreateHeaderHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            return HeaderItemHolder(parent)
        }

        override fun onCreateItemHolder(parent: ViewGroup, viewType: Int):
                DtoBindingHolder<AnsweredQuestion> {
            return QuestionItemHolder(parent)
        }

        override fun getItemId(position: Int): Long {
            // Item ids come from the questions' own ids.
            return getItem(position).id
        }
    }
}
