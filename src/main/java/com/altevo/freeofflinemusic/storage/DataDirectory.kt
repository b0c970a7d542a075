/*
 * Gives one process-wide handle to a Data folder inside the app's internal files directory,
 * creating the folder when the instance is first built if it is missing.
 */
package com.altevo.freeofflinemusic.storage

import android.content.Context
import java.io.File

class DataDirectory private constructor(context: Context) {
    private val directoryName: String = "Data"
    val directory: File

    companion object {
        private var instance: DataDirectory? = null

        /**
         * The first caller's context sets the path; contexts passed later are ignored.
         */
        fun getOrCreate(context: Context): DataDirectory {
            if (instance == null) {
                instance = DataDirectory(context)
            }
            return instance!!
        }
    }

    init {
        var path: String? = context.filesDir.absolutePath
        if (!path!!.endsWith("/")) {
            path += "/"
        }
        path += directoryName
        directory = File(path)
        if (!directory.exists()) directory.mkdirs()
    }
}
