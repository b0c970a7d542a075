/*
 * Holds one Room database per process that exposes song-detail and category DAOs, and can
 * overwrite its file with a copy from the app data directory. getDatabase builds the instance
 * lazily, using double-checked locking on a volatile field, the application context and
 * main-thread queries. restoreBackup works on the file directly by name and does not touch the
 * open instance.
 */
package com.altevo.freeofflinemusic.data.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.altevo.freeofflinemusic.database.dao.CategoryDao
import com.altevo.freeofflinemusic.database.dao.SongDetailDao
import com.altevo.freeofflinemusic.storage.DataDirectory
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

abstract class KaraokeRoomDb : RoomDatabase() {
    abstract val playlistDao: SongDetailDao
    abstract val musicDao: CategoryDao

    companion object {

        /**
         * Volatile so that a thread which skips the lock still sees a fully published instance.
         */
        @Volatile
        private var instance: KaraokeRoomDb? = null

        /**
         * Exposes the private DB_NAME, which names both the Room file and its backup copy.
         */
        val dbName: String
            get() = DB_NAME

        /**
         * Keeps the application context rather than the caller's context.
         */
        fun getDatabase(context: Context): KaraokeRoomDb? {
            val appContext = context.applicationContext
            if (instance == null) {
                synchronized(KaraokeRoomDb::class.java) {
                    // The second check stops two threads that both passed the first check from
                    // building two databases.
                    if (instance == null) {
                        // Main-thread queries are allowed, so Room does not throw when DAOs are
                        // called on the UI thread.
                        instance = Room.databaseBuilder(appContext, KaraokeRoomDb::class.java,
                            DB_NAME
                        )
                            .allowMainThreadQueries()
                            .build()
                    }
                }
            }
            return instance
        }

        /**
         * Deletes the live database file, then copies the DB_NAME file from the data directory in
         * its place, 8192 bytes at a time. Returns true only when the copy finishes without an
         * IOException; with no such file it returns false and the live database stays.
         */
        fun restoreBackup(context: Context): Boolean {
            val currentDB = context.getDatabasePath(DB_NAME)
            if (!File(DataDirectory.getOrCreate(context).directory, DB_NAME).exists()) return false
            if (currentDB.exists()) {
                currentDB.delete()
            }
            // Recreates the databases directory in case it does not exist yet.
            currentDB.parentFile.mkdirs()
            try {
                val `is` = FileInputStream(
                    DataDirectory.getOrCreate(context).directory.absolutePath + File.separator + DB_NAME
                )
                val os = FileOutputStream(currentDB)
                val buffer = ByteArray(8192)
                // read returns -1 at end of file, which ends the loop. Example: a 20000-byte
                // backup is written in chunks of 8192, 8192 and 3616 bytes.
                var readBytess = `is`.read(buffer, 0, buffer.size)
                while (readBytess > 0) {
                    os.write(buffer, 0, readBytess)
                    readBytess = `is`.read(buffer, 0, buffer.size)
                }
                os.flush()
                os.close()
                `is`.close()
                return true
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return false
        }

        private val DB_NAME = "main.home"
    }
}
