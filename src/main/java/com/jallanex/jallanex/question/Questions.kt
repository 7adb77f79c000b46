package com.jallanex.jallanex.question

import com.jallanex.jallanex.settings.Settings
import com.jallanex.jallanex.status.Status
import com.jalsavex.core.utils.Res
import org.json.JSONArray

/**
 * The question bank. Each entry of the asset names the id of the subject it belongs to, since
 * Question itself carries no subject.
 */
class Questions(private val bank: List<Pair<Long, Question>>) {

    /**
     * The questions of the given subjects, at most Settings' question count: shuffled when
     * randomization is on, else in bank order from Status' last question index, wrapping around.
     */
    fun getQuestions(subjectIds: Array<Long>): Array<Question> {
        // The filter keeps bank order, which the non-random path depends on.
        val selected = bank.filter { subjectIds.contains(it.first) }.map { it.second }
        // Never more than the available questions. With none for these subjects, count is 0.
        val count = Math.min(Settings.instance().questionCount, selected.size)
        if (Settings.instance().isRandomizationEnabled) {
            return selected.shuffled().take(count).toTypedArray()
        }
        val start = Status.instance().lastQuestionIndex
        // Example: 5 selected, start 3, count 4 gives indices 3, 4, 0, 1. With count 0 the modulo
        // never runs, so an empty selection never divides by zero.
        return Array(count) { selected[(start + it) % selected.size] }
    }

    companion object {
        private const val BANK = "questions/questions.json"

        // Empty until load() succeeds.
        private var instance = Questions(listOf())

        fun instance() = instance

        /**
         * Reads the bank asset: a JSON array of {id, subject, text, image (optional, a file under
         * questions/images/), choices, answer (index into choices), explanation}.
         */
        fun load() {
            // A missing or unreadable asset throws here and leaves the current bank in place.
            val json = Res.context.assets.open(BANK).bufferedReader().use { it.readText() }
            val array = JSONArray(json)
            val bank = ArrayList<Pair<Long, Question>>()
            for (i in 0 until array.length()) {
                val q = array.getJSONObject(i)
                val choices = q.getJSONArray("choices")
                // getLong, getString and getInt throw on a missing field, so one bad entry aborts
                // the whole load.
                bank.add(Pair(q.getLong("subject"), Question(
                        q.getLong("id"),
                        q.getString("text"),
                        q.optString("image"),
                        Array(choices.length()) { choices.getString(it) },
                        q.getInt("answer"),
                        q.getString("explanation"))))
            }
            // The bank is swapped only after every entry has parsed.
            instance = Questions(bank)
        }
    }
}
