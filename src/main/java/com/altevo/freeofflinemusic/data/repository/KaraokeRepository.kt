/*
 * Serves karaoke data by running every query on the IO dispatcher and combining two Room DAOs with
 * the in-memory sections held by App. A detail lookup joins a track and its detail row by one id
 * and hands them to MediaHelper for lyric parsing. Listings either filter app.sections through
 * SongGrouper or read approved tracks from the DAO, and grouped listings may have ad entries
 * spliced in. Both DAOs are fetched once at construction, so the database must be available then.
 */
package com.altevo.freeofflinemusic.data.repository

import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.karaoke.Album2
import com.altevo.freeofflinemusic.data.model.karaoke.KaraokeTrackPair
import com.altevo.freeofflinemusic.data.model.karaoke.LyricsPage
import com.altevo.freeofflinemusic.data.model.karaoke.Midi
import com.altevo.freeofflinemusic.data.model.karaoke.SongCollection
import com.altevo.freeofflinemusic.data.room.KaraokeRoomDb
import com.altevo.freeofflinemusic.database.dao.CategoryDao
import com.altevo.freeofflinemusic.database.dao.SongDetailDao
import com.altevo.freeofflinemusic.database.util.grouping.SongGrouper
import com.altevo.freeofflinemusic.helper.MediaHelper
import app.config.AdsHelper
import ixbezo.bananaone.data.model.DudeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class KaraokeRepository(val app: App) {

    private val trackDao: CategoryDao
    private val detailDao: SongDetailDao

    /**
     * Throws NullPointerException if getDatabase returns null or either DAO is null, so no
     * repository exists without a database.
     */
    init {
        val db = KaraokeRoomDb.getDatabase(app)
        trackDao = db?.musicDao!!
        detailDao = db?.playlistDao!!
    }

    suspend fun detailKaraoke(id: Long?): LyricsPage {
        return withContext(Dispatchers.IO) {
            // The id must be non-null, and the same id keys both the track row and its detail row.
            val track = trackDao.getMidiById(id!!)
            val detail = detailDao.getById(id!!)
            val pair = KaraokeTrackPair(track, detail)
            val page = parser(pair)
            page
        }
    }

    private suspend fun parser(pair: KaraokeTrackPair?): LyricsPage {
        return withContext(Dispatchers.IO) {
            // Throws if the pair or its midi is null; a missing detail row is allowed and parsing
            // then gets null.
            val song = pair!!.midi
            val highlights = if (pair.info != null)
                MediaHelper.parseLyrics(song!!, pair.info!!)
            else
                MediaHelper.parseLyrics(song!!, null)
            val detail = LyricsPage.of(song, highlights)
            detail
        }
    }

    suspend fun getKaraokeByType(type: Int, folderPath: String?): List<Midi> {
        return withContext(Dispatchers.IO) {
            val data: List<Midi>
            // For album, artist or genre types the sections are filtered by folderPath, which must
            // then be non-null; any other type ignores folderPath and returns the approved tracks
            // from the database.
            if (type == SongGrouper.getAlbumType() || type == SongGrouper.getArtistType() || type == SongGrouper.getGenreType()) {
                data = SongGrouper.filterByCategory(app.sections, folderPath!!, type)
            } else {
                data = trackDao.getApprovedMidis()
            }
            data
        }
    }

    suspend fun getAllKaraokeTrack(): List<Midi> {
        return withContext(Dispatchers.IO) {
            val data = trackDao.getAllMidis()
            data
        }
    }

    suspend fun splitMidis(type: Int): List<Album2>? {
        return withContext(Dispatchers.IO) {
            val itemPerLoadMore = 20
            val musicCategories = ArrayList<Album2>()
            // Any unrecognised type falls back to album grouping, and app.sections must be
            // non-null in every branch.
            val categories = when (type) {
                SongGrouper.getAlbumType() -> SongGrouper.groupByAlbum(app.sections!!)
                SongGrouper.getArtistType() -> SongGrouper.groupByArtist(app.sections!!)
                SongGrouper.getGenreType() -> SongGrouper.groupByGenre(app.sections!!)
                else -> SongGrouper.groupByAlbum(app.sections!!)
            }
            musicCategories.addAll(categories)
            // Lists shorter than 20 entries, or runs with no filtered models, are returned without
            // ad entries.
            if (musicCategories.size < itemPerLoadMore)
                return@withContext musicCategories
            val dudeModels: List<DudeModel>? = app.filteredModels
            if (dudeModels == null || dudeModels.isEmpty())
                return@withContext musicCategories
            // Insert one ad item near the start of every block of entries
            val time = musicCategories.size / itemPerLoadMore
            for (t in 0 until time) {
                val musicCategory = Album2()
                musicCategory.setDudeModel(
                    dudeModels[AdsHelper.randomBetween(
                        0,
                        dudeModels.size - 1
                    )]
                )
                // Example: 45 categories give time = 45 / 20 = 2, so ads go at 0 plus an offset
                // and at 20 plus an offset. The second index is applied to a list that already
                // holds the first ad.
                val i = t * itemPerLoadMore + AdsHelper.randomBetween(0, 2)
                musicCategories.add(i, musicCategory)
            }
            musicCategories
        }
    }

    suspend fun saveMidi(midi: Midi?): Long {
        return withContext(Dispatchers.IO) {
            // Returns whatever the DAO insert yields; a null midi throws before the insert.
            val insert = trackDao.insertMidi(midi!!)
            insert
        }
    }

    suspend fun saveRecordedFile(file: File?, path: String?, type: Int): Boolean {
        return withContext(Dispatchers.IO) {
            val insert = MediaHelper.insertAudioFile(path, app, file!!, type)
            // Success is judged only by MediaHelper returning a non-null value; a null file throws
            // instead.
            insert != null
        }
    }

    suspend fun search(query: String?): SongCollection {
        return withContext(Dispatchers.IO) {
            // A null query throws here, and the same query then drives both the artist and album
            // grouping.
            val midiList = SongGrouper.filterByKeyword(app.sections, query!!)
            val artistList =
                SongGrouper.groupByCategory(app.sections, query, SongGrouper.getArtistType())
            val albumList = SongGrouper.groupByCategory(app.sections, query, SongGrouper.getAlbumType())
            val detail = SongCollection.of(midiList, artistList, albumList)
            detail
        }
    }
}
