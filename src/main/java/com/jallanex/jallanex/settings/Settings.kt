package com.jallanex.jallanex.settings

import com.jallanex.jallanex.app.StorageKeys
import com.jalsavex.core.db.DbMap
import com.jalsavex.core.json.GJsonBuilder

class Settings(
        val isSoundEnabled: Boolean,
        val isExplanationEnabled: Boolean,
        val isRandomizationEnabled: Boolean,
        val questionCount: Int,
        val selectedSubjects: List<Subject>
) {

    companion object {
        /**
         * These keys name the stored fields; renaming one drops the value already saved under it.
         */
        val KEY_SOUND = "sound"
        val KEY_EXPLANATION = "explanation"
        val KEY_RANDOM = "random"
        val KEY_QUESTION_COUNT = "questionCount"
        // Bit (1 shl id) is set for each selected subject id.
        val KEY_SUBJECTS = "subjects"

        // The choices offered by the "# of Questions" spinner.
        val QUESTION_COUNTS = listOf(10, 20, 50, 100)

        // Loaded from storage; a missing record gives what a free trial accepts: Coagulation and
        // Hematology, 10 questions.
        private var instance: Settings? = {
            val d = DbMap.get(StorageKeys.DBMAP_SETTINGS)
            val subjects = d[KEY_SUBJECTS].int ?: mask(listOf(Subject.COAGULATION, Subject.HEMATOLOGY))
            Settings(d[KEY_SOUND].bool ?: true,
                    d[KEY_EXPLANATION].bool ?: true,
                    d[KEY_RANDOM].bool ?: false,
                    d[KEY_QUESTION_COUNT].int ?: 10,
                    Subject.SUBJECTS.filter { subjects and mask(listOf(it)) != 0 })
        }()

        /**
         * Set when the companion initializes and only replaced through update, so it is never null
         * here.
         */
        fun instance() = instance!!

        /**
         * The in-memory instance changes before the write, like Status.
         */
        fun update(settings: Settings) {
            instance = settings
            val d = GJsonBuilder()
                    .put(KEY_SOUND, settings.isSoundEnabled)
                    .put(KEY_EXPLANATION, settings.isExplanationEnabled)
                    .put(KEY_RANDOM, settings.isRandomizationEnabled)
                    .put(KEY_QUESTION_COUNT, settings.questionCount)
                    .put(KEY_SUBJECTS, mask(settings.selectedSubjects))
                    .toJson()
            // SharedPreferences apply writes to disk in the background; the instance above is
            // already current.
            DbMap.put(StorageKeys.DBMAP_SETTINGS, d)
        }

        /**
         * Example: ids 1 and 3 give 0b1010 = 10. Int shifts use only the low 5 bits, so ids must
         * stay within 0..31 to get distinct bits.
         */
        private fun mask(subjects: List<Subject>) = subjects.fold(0) { m, s -> m or (1 shl s.id.toInt()) }
    }
}
