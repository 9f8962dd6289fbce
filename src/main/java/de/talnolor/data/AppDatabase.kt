package de.talnolor.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import de.talnolor.shortcuts.ShortcutCandidate
import talnolor.ShortcutCandidateDao

/** The planner's database on the device. */
@Database(entities = [ShortcutCandidate::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun shortcutCandidateDao(): ShortcutCandidateDao

    companion object {
        private var instance: AppDatabase? = null
        private var instanceContext: Context? = null

        /** The database of the given context's application (a test's new application gets its own). */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AppDatabase {
            val app = context.applicationContext
            if (instanceContext !== app) {
                instance = Room.databaseBuilder(app, AppDatabase::class.java, "app.db").build()
                instanceContext = app
            }
            return instance!!
        }
    }
}
