/*
 * Prepares the bundled track database on first launch and loads its tracks into the shared App
 * section list. loadData first tries to fetch a remote config, then hands off to initData.
 * initData either loads the tracks at once, when preferences already mark the data ready, or runs
 * resolve, unzip and copyDatabase in that order, since each step works on the files the one before
 * it wrote. Progress and outcome go to the StreamListener, which must be set with setCallback
 * before loadData or initData runs. File work runs on Dispatchers.IO and the list rebuild on
 * Dispatchers.Default.
 */
package com.altevo.freeofflinemusic.data.repository

import android.app.Application
import android.content.Context
import com.altevo.freeofflinemusic.callback.StreamListener
import com.altevo.freeofflinemusic.database.dao.CategoryDao
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.remote.song.SongClient
import com.altevo.freeofflinemusic.data.room.KaraokeRoomDb
import com.altevo.freeofflinemusic.helper.AppConfig
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.altevo.freeofflinemusic.storage.DataDirectory
import com.sing.karaoke.free.time.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

/**
 * The constructor needs a non-null Application that is an App, because init casts it and
 * dereferences it with !!.
 */
class SplashRepository(application: Application?) {

    private val storage: DataDirectory

    private val app: App?

    private var preferences: AppPreferences?

    private val trackDao: CategoryDao

    /**
     * loadData and initData call this with !!, so setCallback must assign it before either of them
     * runs.
     */
    private var callback: StreamListener? = null

    init {
        this.app = application as App?
        this.storage = DataDirectory.getOrCreate(app!!)
        this.preferences = AppPreferences.getInstance(app!!)
        trackDao = KaraokeRoomDb.getDatabase(app)?.musicDao!!
    }

    fun setCallback(streamListener: StreamListener?) {
        callback = streamListener
    }

    // Removes any existing database file, then decrypts the bundled archive into storage
    suspend fun resolve(): Boolean {
        return withContext(Dispatchers.IO) {
            // The archive is named after the database it holds; unzipArchive rebuilds this same path,
            // so the two must stay in sync.
            val file = File(
                (storage.directory.absolutePath.toString() + "/"
                        + KaraokeRoomDb.dbName + ".zip")
            )
            val f = File(
                (DataDirectory.getOrCreate(app!!).directory.absolutePath +
                        File.separator +
                        KaraokeRoomDb.dbName)
            )
            if (f.exists()) {
                f.delete()
            }
            f.delete()
            // The Boolean from decryptAssetToFile becomes resolve's result, and initData checks it
            // before unzipping.
            MediaHelper.decryptAssetToFile(app!!, file, AppConfig.getCode())
        }
    }

    suspend fun unzip(): Boolean {
        return withContext(Dispatchers.IO) {
            unzipArchive(app!!)
        }
    }

    suspend fun copyDatabase(): Boolean {
        return withContext(Dispatchers.IO) {
            KaraokeRoomDb.restoreBackup(app!!)
        }
    }

    suspend fun loadAllKaraokeTracks(): Boolean {
        return withContext(Dispatchers.Default) {
            // Clearing before addAll makes a repeated load replace the list instead of appending
            // duplicate tracks; initData ignores the returned Boolean.
            app!!.sections!!.clear()
            app!!.sections!!.addAll(trackDao.getAllMidis())
        }
    }

    suspend fun loadData() {
        callback!!.onStopped()
        this.callback!!.onStreamResolved(
            app!!.getString(R.string.please_wait),
            0,
            true
        )
        // Any failure in the fetch is caught, so startup still reaches initData and keeps whatever
        // config was stored before.
        try {
            val response = SongClient.getInstance()!!.getApi()!!.fetchConfig()
            if (response != null) {
                preferences?.setLocConfig(response.toString())
            }
        } catch (exception: Exception) {
        }
        initData()
    }

    suspend fun initData() {
        // setDataOk(true) runs only after all three preparation steps succeed, so a failure at any
        // step makes the whole preparation run again on the next call.
        if (preferences!!.isDataOk()) {
            loadAllKaraokeTracks()
            callback!!.onStarted()
            return
        }
        callback!!.onStreamResolved(
            app!!.getString(R.string.please_wait),
            0,
            true
        )

        // The first step that returns false reports onFailed and stops, and the later steps never
        // run.
        if (!resolve()) {
            callback!!.onFailed()
            return
        }
        if (!unzip()) {
            callback!!.onFailed()
            return
        }

        if (!copyDatabase()) {
            callback!!.onFailed()
            return
        }

        preferences?.setDataOk(true)

        loadAllKaraokeTracks()
        callback!!.onStarted()
    }


    private fun unzipArchive(context: Context): Boolean {
        val jsonStorage = DataDirectory.getOrCreate(context)
        var zip: ZipInputStream? = null
        try {
            zip = ZipInputStream(
                BufferedInputStream(FileInputStream(jsonStorage.directory.absolutePath.toString() + File.separator + KaraokeRoomDb.dbName + ".zip"))
            )
            val buffer = ByteArray(8192)
            while (true) {
                val entry = zip.getNextEntry()
                // A null entry means the archive has no more entries, so reaching it counts as
                // success.
                if (entry == null) return true
                val inputFile = File(jsonStorage.directory.getAbsolutePath(), entry.getName())
                // A directory entry is itself the folder to create, while a file entry only needs
                // its parent folder to exist before it is written.
                val directory: File = if (entry.isDirectory()) inputFile else inputFile.parentFile
                if (!directory.isDirectory && !directory.mkdirs()) {
                    throw FileNotFoundException("Failed to ensure directory: " + directory.absolutePath)
                } else if (!entry.isDirectory()) {
                    val outputStream = FileOutputStream(inputFile)
                    try {
                        while (true) {
                            // read returns bytes of the current entry only and gives -1 at that
                            // entry's end. For example, a 20000-byte entry might arrive as 8192,
                            // 8192 and 3616 bytes, then -1.
                            val count = zip.read(buffer)
                            if (count == -1) break
                            outputStream.write(buffer, 0, count)
                        }
                    } finally {
                        outputStream.close()
                    }
                }
            }
        } catch (ed: FileNotFoundException) {
            ed.printStackTrace()
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            zip?.close()
        }
    }
}
