/*
 * Lets Room store JSONObject columns by converting them to and from their JSON text.
 */
package com.jalsavex.core.repository.db

import androidx.room.TypeConverter
import org.json.JSONObject

class Converters {
    @TypeConverter
    fun toJSONObject(value: String): JSONObject = JSONObject(value)

    @TypeConverter
    fun fromJSONObject(value: JSONObject): String = value.toString()
}
