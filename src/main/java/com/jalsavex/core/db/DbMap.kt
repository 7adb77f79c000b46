package com.jalsavex.core.db

import android.content.Context
import com.jalsavex.core.utils.Res
import org.json.JSONObject

/**
 * A persistent map of JSON records, kept as JSON text in SharedPreferences.
 */
object DbMap {
    /**
     * Looked up on each use, so Res.context must be set before the first read.
     */
    private val prefs get() = Res.context.getSharedPreferences("dbmap", Context.MODE_PRIVATE)

    /** A missing record reads as an empty one. */
    fun get(key: String) = Value(JSONObject(prefs.getString(key, null) ?: "{}"))

    fun put(key: String, json: JSONObject) {
        prefs.edit().putString(key, json.toString()).apply()
    }

    /** A JSON value; `[k]` reads a field, and bool/int are null when absent or of another type. */
    class Value(private val value: Any?) {
        /**
         * Chained reads through missing keys or non-objects yield Value(null) instead of throwing.
         */
        operator fun get(key: String) = Value((value as? JSONObject)?.opt(key))

        val bool get() = value as? Boolean

        /**
         * Fractions are truncated: a stored 2.7 reads as 2.
         */
        val int get() = (value as? Number)?.toInt()
    }
}
