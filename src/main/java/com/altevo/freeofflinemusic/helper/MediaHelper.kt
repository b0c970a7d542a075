/*
 * Registers audio files with the Android MediaStore, sets system default ringtones, and formats
 * counts, sizes, durations and dates for display. It also parses karaoke lyrics and their timings,
 * and wraps permission, settings, equalizer, keyboard and ad-layout calls. The object holds no
 * state, so each method stands alone. The MediaStore writers branch on isAndroidROrLater.
 * setDefaultRingtone writes system settings, the grant that canWriteSettings checks and
 * requestWriteSettings asks for. On Android R and later the insert methods follow a pending-row
 * order: insert with IS_PENDING set, copy bytes through a file descriptor, then update the row to
 * clear the flag.
 */
package com.altevo.freeofflinemusic.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.media.RingtoneManager
import android.media.audiofx.AudioEffect
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.MediaStore.Audio.Media
import android.provider.Settings
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.altevo.freeofflinemusic.data.model.RingtoneType
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.model.karaoke.KaraokeMidiInfo
import com.altevo.freeofflinemusic.data.model.karaoke.Midi
import com.altevo.freeofflinemusic.ui.widget.lyrics.model.LyricLine
import com.sing.karaoke.free.time.R

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random

import app.config.AppUtils

import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.ui.widget.medium.adpool.NativePoolManager
import ixbezo.bananaone.ui.widget.medium.model.AdSize

object MediaHelper {

    /**
     * Maps the app's RingtoneType onto the matching RingtoneManager type and stores uri as that
     * default in system settings, which on Android M and later needs the write-settings grant that
     * canWriteSettings checks. Any other RingtoneType value lands in the empty branch, and the
     * result is true in every case, so it does not report whether anything was set.
     */
    fun setDefaultRingtone(context: Context, uri: Uri, ringtoneType: RingtoneType): Boolean {
        when (ringtoneType) {
            RingtoneType.Alarm -> RingtoneManager.setActualDefaultRingtoneUri(
                context,
                RingtoneManager.TYPE_ALARM, uri
            )
            RingtoneType.Ringtone -> RingtoneManager.setActualDefaultRingtoneUri(
                context,
                RingtoneManager.TYPE_RINGTONE, uri
            )
            RingtoneType.Notification -> RingtoneManager.setActualDefaultRingtoneUri(
                context,
                RingtoneManager.TYPE_NOTIFICATION, uri
            )
            else -> {
            }
        }
        return true
    }

    /**
     * Returns true when every element is zero, and also for an empty array; it stops at the first
     * non-zero value.
     */
    fun allZero(intArray: IntArray): Boolean {
        for (index in intArray) {
            if (index !== 0) {
                return false
            }
        }
        return true
    }

    /**
     * On Android R and later nothing is written: the song's MediaStore id is turned into a content
     * URI, the external audio URI plus "/42" for id 42. Earlier versions build a row flagged as
     * ringtone and music, using the app name when artist or album is null.
     */
    fun saveAsRingtone(context: Context, ringtone: Song): Uri? {
        if (isAndroidROrLater()) {
            return ContentUris.withAppendedId(
                Media.EXTERNAL_CONTENT_URI,
                ringtone.id
            )
        }

        val values = ContentValues()
        values.put(Media.TITLE, ringtone.title)
        values.put(Media.IS_RINGTONE, true)
        values.put(Media.IS_NOTIFICATION, false)
        values.put(Media.IS_ALARM, false)
        values.put(Media.IS_MUSIC, true)
        values.put(Media.ARTIST, if (ringtone.artist == null) context.getString(R.string.app_name) else ringtone.artist)
        values.put(Media.ALBUM, if (ringtone.album == null) context.getString(R.string.app_name) else ringtone.album)

        val file = File(ringtone.path)
        values.put(Media.DATA, file.absolutePath)


        // Rows already pointing at the same file path are deleted before the insert, so saving the
        // same song twice leaves one row rather than duplicates. getContentUriForPath picks the
        // volume from the path, and the !! throws if it returns null.
        val uri = Media.getContentUriForPath(file.absolutePath)
        context.contentResolver.delete(
            uri!!,
            MediaStore.MediaColumns.DATA + "=?", arrayOf(file.absolutePath)
        )

        val newUri = context.contentResolver.insert(uri, values)
        // If insert returned null, newUri!! throws inside this try and the catch swallows it, so
        // the method then returns null; a failing notifyChange is ignored the same way.
        try {
            context.contentResolver.notifyChange(newUri!!, null)
        } catch (e: Exception) {
        }
        return newUri
    }

    /**
     * Picks the power of 1000 from the logarithm and truncates the quotient. Example: 1500 gives
     * exp 1 and 1500/1000 = 1, so "1K"; 2,600,000 gives exp 2 and "2M". Counts below 1000 come
     * back as plain digits.
     */
    fun formatCount(count: Long): String {
        if (count < 1000) return (count.toString())
        val exp = (Math.log(count.toDouble()) / Math.log(1000.0)).toInt()
        return String.format(
            "%d%s",
            (count / Math.pow(1000.0, exp.toDouble())).toInt(),
            "${"KMB"[exp - 1]}"
        )
    }

    /**
     * Divides by the density relative to the 160 dpi baseline; at 480 dpi the factor is 3, so 90
     * px becomes 30 dp.
     */
    fun pxToDp(px: Float, context: Context): Float {
        val resources = context.resources
        val metrics = resources.displayMetrics
        return px / (metrics.densityDpi / 160f)
    }

    /**
     * Minutes and seconds are computed from total; duration only helps decide whether the hour
     * field is shown. Example: total 3725 gives "01:02:05", while total 125 with duration under
     * 3600 gives "02:05".
     */
    fun formatDuration(duration: Long, total: Long): String {
        val curHour = duration / 3600
        val totalHour = total / 3600
        val minute = total % 3600 / 60
        val second = total % 3600 % 60

        val s: String
        if (totalHour <= 0 && curHour <= 0) {
            s = java.lang.String.format("%02d:%02d", minute, second)
        } else {
            s = java.lang.String.format("%02d:%02d:%02d", totalHour, minute, second)
        }
        return s
    }

    /**
     * The text as HTML with every occurrence of match, taken literally, in a font of the given
     * colour; all other text is escaped.
     */
    fun highlightMatches(text: String, match: String, color: String): String =
        text.split(match).joinToString("<font color='$color'>${TextUtils.htmlEncode(match)}</font>") {
            // Splitting on the match and escaping each piece separately keeps the inserted font
            // tags unescaped. Example: text "a<b" with match "b" splits into "a<" and "", giving
            // "a&lt;" followed by the coloured "b".
            TextUtils.htmlEncode(it)
        }

    /**
     * Finds the first case-insensitive occurrence of query in context and returns that slice of
     * context in its original case, for example "World" for context "Hello World" and query
     * "WORLD". Null or empty input on either side, or no occurrence, gives null.
     */
    fun findMatchingSubstring(context: String?, query: String?): String? {
        var index = -1
        if (query != null && query != "") {
            val query_ = query.lowercase(Locale.getDefault())
            if (context != null && context != "") {
                val context_ = context.lowercase(Locale.getDefault())
                if (context_.contains(query_)) {
                    index = context_.indexOf(query_)
                }
            }
        }
        if (index == -1) {
            return null
        } else {
            return context!!.substring(index, index + query!!.length)
        }
    }

    /**
     * Subtracts whatever TimeHelper().toMillis(3) returns from the current wall-clock time in
     * milliseconds.
     */
    fun getTimeOffset(context: Context?): Long {
        return System.currentTimeMillis() - TimeHelper().toMillis(3);
    }

    /**
     * Same scheme as formatCount with base 1024 and a trailing "b": 2048 gives exp 1 and "2Kb",
     * and 5,500,000 gives exp 2 and "5Mb". Sizes below 1024 come back as bare digits with no unit.
     */
    fun formatFileSize(size: Long): String? {
        if (size < 1024) return (size.toString())
        val exp = (Math.log(size.toDouble()) / Math.log(1024.0)).toInt()
        return String.format("%d%sb", (size / Math.pow(1024.0, exp.toDouble())).toInt(), "${"KMG"[exp - 1]}")
    }

    /**
     * Formats in the default locale and time zone as year, month, day, 24-hour hour, minute and
     * second joined by hyphens, so the result has no spaces or colons.
     */
    fun formatDate(time: Long): String? {
        val sdf = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
        return sdf.format(time)
    }

    /**
     * Chooses an item layout. No ad gives the empty header layout; otherwise the pool's adsSize
     * decides small (Banner) or medium, and the ad's class decides the Facebook, AdMob or generic
     * variant. A null nativePoolManager makes the comparison false, so it falls to the medium
     * layouts.
     */
    fun getNativeAdLayout(ad: Any?, nativePoolManager: NativePoolManager?): Int {
        if (ad == null) {
            return R.layout.item_category_header_empty_layout;
        } else {
            if (nativePoolManager?.adsSize == AdSize.Banner) {
                if (ad is com.facebook.ads.NativeAd) return R.layout.native_layout_small_fb_custom
                else if (ad is com.google.android.gms.ads.formats.UnifiedNativeAd) return R.layout.native_layout_small_admob_custom
                else return R.layout.native_layout_small_custom
            } else {
                if (ad is com.facebook.ads.NativeAd) return R.layout.native_layout_medium_fb_custom
                else if (ad is com.google.android.gms.ads.formats.UnifiedNativeAd) return R.layout.native_layout_medium_admob_custom
                else return R.layout.native_layout_medium_custom
            }
        }
    }

    /**
     * The bound passed to nextInt must be positive, so max must be at least min or Random throws
     * IllegalArgumentException. Example: min 3 and max 5 give nextInt(3), which returns 0 to 2,
     * shifted to 3 to 5.
     */
    fun randomInt(min: Int, max: Int): Int {
        // Usually this can be a field rather than a method variable
        val rand = Random();
        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt(max - min + 1) + min;
    }

    /**
     * Reads the system Resources, so no Context is needed.
     */
    fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels;
    }

    fun getScreenWidth(): Int {
        return Resources.getSystem().displayMetrics.widthPixels;
    }

    /**
     * An empty or null packageName sends the user to the web view with url. Otherwise the named
     * app is launched if installed, else the web view is used. A null context throws at the !! in
     * either branch.
     */
    fun openDudeLink(context: Context?, dudeModel: DudeModel) {
        if (dudeModel.packageName.isNullOrEmpty()) AppUtils.openWebViewActivity(
            context!!,
            dudeModel.url
        )
        else {
            if (AppUtils.isAppInstalled(dudeModel.packageName, context!!)) AppUtils.launchApp(
                context,
                dudeModel.packageName
            )
            else AppUtils.openWebViewActivity(context, dudeModel.url)
        }
    }

    /**
     * Only on Android M and later, and only when the app lacks the grant, opens the system screen
     * for this package's write-settings permission. It returns at once and does not wait for the
     * user's choice.
     */
    fun requestWriteSettings(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                context.startActivity(
                    Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()))
                )
            }
        }
    }

    /**
     * Below Android M, or with a null context, the answer is true without any check. Otherwise it
     * returns false at the first permission not granted, and true for an empty list. A null entry
     * throws at the !!.
     */
    fun hasPermissions(context: Context?, vararg permissions: String?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (perm in permissions) {
                val result = ContextCompat.checkSelfPermission(context, perm!!)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * On Android M and later the context must be an Activity, since it is cast for the rationale
     * check. Returns true as soon as any permission needs a rationale, and false below M, for a
     * null context or for an empty list.
     */
    fun shouldShowPermissionRationale(context: Context?, vararg permissions: String?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (perm in permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, perm!!)) {
                    return true
                }
            }
        }
        return false
    }

    fun isAndroidROrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    /**
     * Before Android M no separate grant is needed to write system settings, so true is returned
     * there.
     */
    fun canWriteSettings(context: Context?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context)
        }
        return true;
    }

    /**
     * Digests the string's UTF-8 bytes and writes each byte as two lowercase hex digits. Or-ing
     * with 0x100 forces a three-digit hex string whose first digit is dropped, so byte 0x0A
     * becomes "10a" and then "0a". If MD5 is unavailable the result is the empty string.
     */
    fun md5(s: String): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            val array = md.digest(s.toByteArray())
            val sb = StringBuilder()
            for (i in array.indices) {
                sb.append(Integer.toHexString(array[i].toInt() and 0xFF or 0x100).substring(1, 3))
            }
            return sb.toString()
        } catch (e: java.security.NoSuchAlgorithmException) {
            e.printStackTrace()
        };
        return "";
    }

    /**
     * A session id of -4 shows the no-audio-ID toast instead of opening anything. Otherwise the
     * system audio effect panel is requested for this session, and a short toast is shown when no
     * app handles that intent.
     */
    fun openEqualizer(activity: Activity, audioSessionId: Int) {
        if (audioSessionId === -4) {
            Toast.makeText(activity, activity.getResources().getString(R.string.no_audio_ID), Toast.LENGTH_LONG).show();
        } else {
            try {
                val effects = Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
                effects.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId)
                effects.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, 0)
                activity.startActivityForResult(effects, 0)
            } catch (notFound: ActivityNotFoundException) {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_equalizer), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds display lines, with a header at index 0 made of title, artist and a dotted rule, then
     * one entry per lyric line. The lyrics are split on the literal characters
     * backslash-r-backslash-n, not on real line breaks, and a doubled sequence separates stanzas.
     * A "..." line goes between stanzas but not after the last. Example: a\r\nb\r\n\r\nc, written
     * with literal backslashes, yields header, a, b, ..., c at indices 0 to 4.
     */
    fun parseLyrics(midi: Midi, midiInfo: KaraokeMidiInfo?): List<LyricLine> {
        val res: MutableList<LyricLine> = ArrayList();
        val firstLine = LyricLine();
        firstLine.text = (
            midi.title + "\n"
                    + midi.artist + "\n...................."
        );
        res.add(firstLine);
        val lines = midi.lyrics.split("\\r\\n\\r\\n").toTypedArray();
        if (lines.isNotEmpty()) {
            for (j in lines.indices) {
                val singleLines = lines[j].split("\\r\\n").toTypedArray();
                if (singleLines.isNotEmpty()) {
                    for (z in singleLines.indices) {
                        val line = LyricLine();
                        line.text = singleLines[z];
                        res.add(line);
                    }
                    if (j != lines.size - 1) {
                        val line = LyricLine();
                        line.text = "...";
                        res.add(line);
                    }
                } else {
                    val line = LyricLine();
                    line.text = lines[j];
                    res.add(line);
                }
            }
        } else {
            val singleLines = midi.lyrics.split("\\r\\n").toTypedArray();
            if (singleLines.isNotEmpty()) {
                for (i in singleLines.indices) {
                    val line = LyricLine();
                    line.text = singleLines[i];
                    res.add(line);
                }
            } else {
                val line = LyricLine();
                line.text = midi.lyrics;
                res.add(line);
            }
        }
        // Each timing sets the time of the line at lineIndex, counted in res including the header
        // and the "..." separators. Index 0 and indices past the end are ignored, so the header
        // never gets a time, and a later entry for the same index overwrites an earlier one.
        // Example: "1200=1,3400=4" times a and c above. An entry without "=" or with non-numeric
        // parts throws.
        if (midiInfo != null && midiInfo.lyricTimings.isNotEmpty()) {
            // Entries have the form "time=lineIndex", separated by commas
            val lyricsSplit = midiInfo.lyricTimings.split(",").toTypedArray();
            if (!lyricsSplit.isNullOrEmpty()) {
                val lastLineTemp = lyricsSplit[lyricsSplit!!.size - 1].split("=").toTypedArray();

                for (str in lyricsSplit) {
                    val singleLyricsTmp: Array<String> = str.split("=").toTypedArray();
                    val time: Int = singleLyricsTmp.get(0).toInt();
                    val lineIndex: Int = singleLyricsTmp.get(1).toInt();
                    if (lineIndex < res.size && lineIndex > 0) {
                        res.get(lineIndex).time = time;
                    }
                }

            }
        }
        return res;
    }

    /**
     * Reads the asset home.data in 1024-byte chunks, XORs each byte with the keycode bytes in
     * turn, and writes the result to destinationFile. The key position comes from the offset
     * within the chunk, so it restarts at every read, and only length bytes of each chunk are
     * written. Returns true after both streams are closed, and false if opening, reading or
     * writing throws an IOException.
     */
    fun decryptAssetToFile(context: Context, destinationFile: File?, keycode: String): Boolean {
        try {
            val asset_file: InputStream = context.getAssets().open("home.data");
            val outputStream: OutputStream = FileOutputStream(destinationFile);
            val buffer: ByteArray = ByteArray(1024);
            val decrypt_buffer: ByteArray = ByteArray(1024);
            val keycodeByte = keycode.toByteArray();
            var length = 0;
            while (asset_file.read(buffer).also({ length = it }) > 0) {
                // keycode must not be empty, or the modulo divides by zero and throws an
                // ArithmeticException, which this method does not catch.
                for (i in 0..1023) {
                    decrypt_buffer[i] = (buffer[i].toInt() xor keycodeByte[i % keycodeByte.size].toInt()).toByte();
                }
                outputStream.write(decrypt_buffer, 0, length);
            }
            asset_file.close();
            outputStream.close();

            return true;
        } catch (e: FileNotFoundException) {
            e.printStackTrace();
        } catch (e: IOException) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Registers outPut as an audio entry, with the artist_name string as both artist and album,
     * and returns its content URI, or null when the copy fails. On Android R and later an empty
     * pending row is inserted first and its URI kept. values is then cleared, so the metadata
     * below goes into the later update rather than the insert.
     */
    fun insertAudioFile(name: String?, context: Context, outPut: File, duration: Int): Uri? {
        val fileSize: Long = outPut.length();
        //__________Insert file to Medida Store__________//
        val folderName = context.getString(R.string.artist_name);
        val values = ContentValues();
        var uri: Uri? = null
        if (isAndroidROrLater()) {
            values.put(MediaStore.Audio.Media.IS_PENDING, 1);

            val collection: Uri = MediaStore.Audio.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL_PRIMARY
            )

            uri = context.contentResolver.insert(collection, values)!!;

            values.clear();
        } else {
            // Before R the row points at the existing file by absolute path instead of receiving a
            // copy.
            values.put(MediaStore.Audio.Media.DATA, outPut.absolutePath);
        }

        values.put(MediaStore.Audio.Media.TITLE, name.toString());
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name.toString());
        values.put(MediaStore.Audio.Media.SIZE, fileSize);

        values.put(MediaStore.MediaColumns.ARTIST, folderName);
        values.put(MediaStore.MediaColumns.ALBUM, folderName);
        values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        if (isAndroidROrLater()) {
            // The file is read whole into one buffer sized by its length and written through the
            // row's descriptor, and the source file is deleted once copied. An IOException removes
            // the pending row and returns null from the method.
            context.getContentResolver().openFileDescriptor(uri!!, "w", null).use { pfd ->
                // Write data into the pending audio file.
                FileOutputStream(pfd!!.fileDescriptor).use { out ->
                    val buffer: ByteArray = ByteArray(outPut.length().toInt());
                    try {
                        val inputStream: InputStream = FileInputStream(outPut);
                        val buf: BufferedInputStream = BufferedInputStream(inputStream);
                        buf.read(buffer, 0, buffer.size);
                        buf.close();
                        out.write(buffer);
                        out.close();
                        out.flush();
                        outPut!!.delete();
                    } catch (e: IOException) {
                        // The pending entry is removed when the file cannot be copied
                        context.contentResolver.delete(uri!!, null, null)
                        return null
                    }
                }
            }
            // Now that we're finished, update the record with the final value for `IS_PENDING`.
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/BestKara");
            // RELATIVE_PATH is set only here, together with clearing IS_PENDING, so the entry
            // moves under Music/BestKara and becomes visible only when the update below is
            // applied.
            values.put(MediaStore.Audio.Media.IS_PENDING, 0);
            //__________Update Database__________//
            context.getContentResolver().update(uri, values, null, null);
        } else {

            // Before R the entry is also flagged as ringtone, notification and alarm. The URI from
            // insert is returned directly, and it is null if the insert fails.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);

            val uri = MediaStore.Audio.Media.getContentUriForPath(outPut.absolutePath);

            val newUri = context.contentResolver.insert(uri!!, values);
            return newUri;
        }

        return uri;
    }

    /**
     * Follows the same sequence as insertAudioFile for a file given by path, with a title, placed
     * under Music/BestRingtone on R and later.
     */
    fun insertRingtoneFile(context: Context, title: CharSequence, outPath: String, duration: Int): Uri? {
        val outPut = File(outPath);
        val fileSize: Long = outPut.length();
        val mime = if (outPath.endsWith(".m4a"))
            "audio/mp4"
        else if (outPath.endsWith(".wav")) "audio/wav"
        else
            "audio/wav"

        //__________Insert file to Medida Store__________//
        val folderName = context.getString(R.string.artist_name);
        val values = ContentValues();
        var uri: Uri? = null
        if (isAndroidROrLater()) {
            values.put(MediaStore.Audio.Media.IS_PENDING, 1);

            val collection: Uri = MediaStore.Audio.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL_PRIMARY)

            uri = context.contentResolver.insert(collection, values)!!

            values.clear();
        } else {
            values.put(MediaStore.Audio.Media.DATA, outPath);
        }

        values.put(MediaStore.Audio.Media.TITLE, title.toString());
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title.toString());
        values.put(MediaStore.Audio.Media.SIZE, fileSize);

        values.put(MediaStore.MediaColumns.ARTIST, folderName);
        values.put(MediaStore.MediaColumns.ALBUM, folderName);
        values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        if (isAndroidROrLater()) {
            // RELATIVE_PATH and the cleared IS_PENDING are put into values before the copy, but
            // values only reaches the provider in the update after it, so the row stays pending
            // while the bytes are written.
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/BestRingtone");
            values.put(MediaStore.Audio.Media.IS_PENDING, 0);

            context.getContentResolver().openFileDescriptor(uri!!, "w", null).use { pfd ->
                // Write data into the pending audio file.
                FileOutputStream(pfd!!.fileDescriptor).use { out ->
                    val buffer: ByteArray = ByteArray(outPut.length().toInt());
                    try {
                        val inputStream: InputStream = FileInputStream(outPut);
                        val buf: BufferedInputStream = BufferedInputStream(inputStream);
                        buf.read(buffer, 0, buffer.size);
                        buf.close();
                        out.write(buffer);
                        out.close();
                        out.flush();
                        outPut.delete();
                    } catch (e: IOException) {
                        // The pending entry is removed when the file cannot be copied
                        context.contentResolver.delete(uri!!, null, null)
                        return null
                    }
                }
            }
            //__________Update Database__________//
            context.getContentResolver().update(uri, values, null, null);

        } else {

            // Like the pre-R branch of insertAudioFile, the row is flagged for ringtone,
            // notification and alarm and inserted by path.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);

            val uri = MediaStore.Audio.Media.getContentUriForPath(outPath);

            val newUri = context.contentResolver.insert(uri!!, values);
            return newUri;
        }

        return uri;
    }

    /**
     * Hides the soft keyboard, using the search view's window token to name the target window.
     */
    fun hideKeyboard(context: Context, searchView: SearchView) {
        val inputMethodManager =  context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0)
    }
}
