/*
 * Reads an audio file's header (format details such as length and bit rate, not its tags) on a
 * background dispatcher. It returns null when jaudiotagger fails with any of the five exceptions
 * caught below.
 */
package com.altevo.freeofflinemusic.data.repository

import com.altevo.freeofflinemusic.data.helper.App
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.audio.AudioHeader
import org.jaudiotagger.audio.exceptions.CannotReadException
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException
import org.jaudiotagger.tag.TagException

class SongInfoRepository(app: App) {
    /**
     * Runs on Dispatchers.Default. Exceptions other than the five caught here, such as runtime
     * exceptions, still reach the caller.
     */
    suspend fun getSongInfo(path: File): AudioHeader? = withContext(Dispatchers.Default) {
        try {
            AudioFileIO.read(path).audioHeader
        } catch (ignored: CannotReadException) {
            null
        } catch (ignored: IOException) {
            null
        } catch (ignored: TagException) {
            null
        } catch (ignored: ReadOnlyFileException) {
            null
        } catch (ignored: InvalidAudioFrameException) {
            null
        }
    }
}
