/*
 * Room access to cached JSON responses stored by URL.
 */
package com.jalsavex.core.repository.db

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@androidx.room.Dao
interface Dao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNetworkResponse(response: JsonResponseModel)

    /**
     * Matches urls ending with the argument; any % or _ in it still acts as a wildcard.
     */
    @Query("SELECT * FROM json_responses WHERE url LIKE '%' || :url")
    fun getLocalResponse(url: String): List<JsonResponseModel>

    @Query("DELETE FROM json_responses WHERE timeStamp = :timeStamp")
    suspend fun deleteResponse(timeStamp: Long)
}
