/*
 * Keeps the free-trial flag and the last question index as one in-memory instance that mirrors the
 * DbMap record "v1_status". A call to update replaces the instance and writes both fields to
 * storage. updateLastQuestionIndex keeps the current trial flag, so if the instance is (true, 3),
 * a call with 7 stores (true, 7).
 */
package com.jallanex.jallanex.status

import com.jalsavex.core.db.DbMap
import com.jalsavex.core.json.GJsonBuilder

class Status(val isFreeTrial: Boolean, val lastQuestionIndex: Int) {

    companion object {
        val KEY_FREE_TRIAL = "isFreeTrial"
        val KEY_LAST_QUESTION = "lastQuestionIndex"

        // Loaded from storage; a missing record means a fresh free trial at the first question.
        private var instance: Status? = {
            val d = DbMap.get("v1_status")
            Status(d[KEY_FREE_TRIAL].bool ?: true, d[KEY_LAST_QUESTION].int ?: 0)
        }()

        fun instance() = instance!!

        fun update(status: Status) {
            instance = status
            val d = GJsonBuilder()
                    .put(KEY_FREE_TRIAL, status.isFreeTrial)
                    .put(KEY_LAST_QUESTION, status.lastQuestionIndex)
                    .toJson()
            DbMap.put("v1_status", d)
        }

        fun updateLastQuestionIndex(lastQuestionIndex: Int) {
            val status = instance()
            update(Status(status.isFreeTrial, lastQuestionIndex))
        }
    }
}
