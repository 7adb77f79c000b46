/*
 * One cached JSON response per url, with a timeStamp used to delete it.
 */
package com.jalsavex.core.repository.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.json.JSONObject

@Entity(tableName = "json_responses")
data class JsonResponseModel(
    @PrimaryKey val url: String,
    val response: JSONObject,
    val timeStamp: Long,
)
