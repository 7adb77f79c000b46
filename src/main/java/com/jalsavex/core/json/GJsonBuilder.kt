/*
 * Chains put calls onto one JSONObject; toJson returns that same object.
 */
package com.jalsavex.core.json

import org.json.JSONObject

class GJsonBuilder {
    private val json = JSONObject()

    fun put(key: String, value: Any?) = apply { json.put(key, value) }

    fun toJson() = json
}
