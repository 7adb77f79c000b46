/*
 * Holds one app-wide Room database for cached responses, built when the companion first loads.
 */
package com.jalsavex.core.repository.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.jalsavex.core.utils.Res

@Database(entities = [JsonResponseModel::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class LocalDatabase : RoomDatabase() {
    abstract fun dao(): Dao

    companion object {
        private const val DATABASE_NAME = "app_local_db"
        /**
         * Allows queries on the main thread, and drops all cached data instead of migrating when
         * the version changes.
         */
        val INSTANCE: LocalDatabase = Room.databaseBuilder(
            Res.context,
            LocalDatabase::class.java,
            DATABASE_NAME
        ).allowMainThreadQueries().fallbackToDestructiveMigration().build()
    }
}
