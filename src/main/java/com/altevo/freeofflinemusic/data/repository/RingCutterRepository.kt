/*
 * Inserts the file at path as a ringtone through MediaHelper on the Default dispatcher and returns
 * the Uri it yields; name and path must be non-null.
 */
package com.altevo.freeofflinemusic.data.repository

import android.net.Uri
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.helper.MediaHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RingCutterRepository(val app: App) {

    suspend fun saveFile(name: CharSequence?, path: String?, requestCode: Int): Uri? = withContext(
        Dispatchers.Default
    ) {
        MediaHelper.insertRingtoneFile(app, name!!, path!!, requestCode)
    }

}
