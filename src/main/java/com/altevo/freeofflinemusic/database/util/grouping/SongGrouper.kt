/*
 * Filters and groups karaoke tracks (Midi) by album, artist or genre, always comparing text
 * ignoring case. The type constants pick the field, and callers get them through the getters.
 * OTHER_TYPE, or any other unmatched value, selects no field and yields an empty list. The groupBy
 * methods build Album2 buckets in order of first appearance through the private findOrCreate
 * helpers. groupByCategory filters by one title, then hands the matching tracks to groupByAlbum or
 * groupByArtist.
 */
package com.altevo.freeofflinemusic.database.util.grouping

import com.altevo.freeofflinemusic.data.model.karaoke.Album2
import com.altevo.freeofflinemusic.data.model.karaoke.Midi

object SongGrouper {
    /**
     * Values passed as the type argument of filterByCategory and groupByCategory.
     */
    private val ALBUM_TYPE = 0
    private val ARTIST_TYPE = 1
    private val GENRE_TYPE = 2
    private val OTHER_TYPE = 3


    fun getAlbumType(): Int {
        return ALBUM_TYPE
    }

    fun getArtistType(): Int {
        return ARTIST_TYPE
    }

    fun getOtherType(): Int {
        return OTHER_TYPE
    }

    fun getGenreType(): Int {
        return GENRE_TYPE
    }

    /**
     * Linear search where a bucket matches when its first track's album equals name ignoring case.
     * The bucket's own name field is never consulted, and empty buckets are skipped. Otherwise a
     * bucket named with this spelling is appended, so the first-seen spelling becomes the group
     * name.
     */
    private fun findOrCreateAlbum(list: ArrayList<Album2>, name: String): Album2 {
        for (album in list) {
            if (album.midis!!.size > 0) {
                if (name.equals(album.midis!!.get(0).album!!, ignoreCase = true)) {
                    return album
                }
            }
        }
        val album = Album2()
        album.name = name
        list.add(album)
        return album
    }

    /**
     * Same matching as findOrCreateAlbum, keyed on the first track's artist.
     */
    private fun findOrCreateArtist(list: ArrayList<Album2>, name: String): Album2 {
        for (artist in list) {
            if (artist.midis!!.size > 0) {
                if (name.equals(artist.midis!!.get(0).artist!!, ignoreCase = true)) {
                    return artist
                }
            }
        }
        val artist = Album2()
        artist.name = name
        list.add(artist)
        return artist
    }

    /**
     * Same matching, keyed on the first track's genre.
     */
    private fun findOrCreateGenre(list: ArrayList<Album2>, name: String): Album2 {
        for (genre in list) {
            if (genre.midis!!.size > 0) {
                if (name.equals(genre.midis!!.get(0).genre!!, ignoreCase = true)) {
                    return genre
                }
            }
        }
        val genre = Album2()
        genre.name = name
        list.add(genre)
        return genre
    }

    /**
     * Keeps tracks whose chosen field equals categoryTitle as a whole string, ignoring case, in
     * input order; there is no substring match. A null list, or a null field on a scanned track,
     * throws through the !! operators.
     */
    @JvmStatic
    fun filterByCategory(
        list: List<Midi>?,
        categoryTitle: String,
        type: Int
    ): List<Midi> {
        val list1: MutableList<Midi> =
            ArrayList<Midi>()
        if (type == ALBUM_TYPE) {
            for (s in list!!) {
                if (s.album!!.equals(categoryTitle, ignoreCase = true)) {
                    list1.add(s)
                }
            }
        } else if (type == ARTIST_TYPE) {
            for (s in list!!) {
                if (s.artist!!.equals(categoryTitle, ignoreCase = true)) {
                    list1.add(s)
                }
            }
        } else if (type == GENRE_TYPE) {
            for (s in list!!) {
                if (s.genre!!.equals(categoryTitle, ignoreCase = true)) {
                    list1.add(s)
                }
            }
        }
        return list1
    }

    /**
     * Only ALBUM_TYPE and ARTIST_TYPE are handled; genre and other types return an empty list.
     * Example: albums "Hits", "HITS", "Live" with title "hits" keep the first two, which group
     * into one bucket named "Hits".
     */
    @JvmStatic
    fun groupByCategory(
        list: List<Midi>?,
        categoryTitle: String,
        type: Int
    ): List<Album2> {
        val list1: MutableList<Album2> =
            ArrayList<Album2>()
        if (type == ALBUM_TYPE) {
            val list2 =
                ArrayList<Midi>()
            for (s in list!!) {
                // An empty title matches nothing, so the result is empty, but list!! has already
                // thrown if list is null.
                if (!categoryTitle.isEmpty()) {
                    if (s.album!!.equals(categoryTitle, ignoreCase = true)) {
                        list2.add(s)
                    }
                }
            }
            if (list2.size > 0) {
                list1.addAll(groupByAlbum(list2))
            }
        } else if (type == ARTIST_TYPE) {
            val list2 =
                ArrayList<Midi>()
            for (s in list!!) {
                if (!categoryTitle.isEmpty()) {
                    if (s.artist!!.equals(categoryTitle, ignoreCase = true)) {
                        list2.add(s)
                    }
                }
            }
            if (list2.size > 0) {
                list1.addAll(groupByArtist(list2))
            }
        }
        return list1
    }

    /**
     * Compares whole titles ignoring case rather than searching for the keyword inside titles. An
     * empty keyword returns an empty list.
     */
    @JvmStatic
    fun filterByKeyword(
        list: List<Midi>?,
        keyWord: String
    ): List<Midi> {
        val list1: MutableList<Midi> =
            ArrayList<Midi>()
        for (s in list!!) {
            if (!keyWord.isEmpty()) {
                if (s.title.equals(keyWord, ignoreCase = true)) {
                    list1.add(s)
                }
            }
        }
        return list1
    }

    /**
     * A null list gives an empty result, and tracks with an empty album go into no bucket.
     * Example: albums "A", "a", "", "B" give two buckets, "A" with two tracks and "B" with one.
     */
    @JvmStatic
    fun groupByAlbum(list: List<Midi>?): List<Album2> {
        val list1: ArrayList<Album2> =
            ArrayList<Album2>()
        if (list != null) {
            for (midi in list) {
                if (!midi.album!!.isEmpty()) {
                    findOrCreateAlbum(
                        list1,
                        midi.album!!
                    ).midis?.add(midi)
                }
            }
        }
        return list1
    }

    @JvmStatic
    fun groupByArtist(list: List<Midi>?): List<Album2> {
        val list1: ArrayList<Album2> =
            ArrayList<Album2>()
        if (list != null) {
            for (midi in list) {
                if (!midi.artist!!.isEmpty()) {
                    findOrCreateArtist(
                        list1,
                        midi.artist!!
                    ).midis?.add(midi)
                }
            }
        }
        return list1
    }

    @JvmStatic
    fun groupByGenre(list: List<Midi>?): List<Album2> {
        val list1: ArrayList<Album2> =
            ArrayList<Album2>()
        if (list != null) {
            for (midi in list) {
                if (!midi.genre!!.isEmpty()) {
                    findOrCreateGenre(
                        list1,
                        midi.genre!!
                    ).midis?.add(midi)
                }
            }
        }
        return list1
    }
}
