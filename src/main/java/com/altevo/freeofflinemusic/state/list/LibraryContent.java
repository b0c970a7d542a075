/*
 * Groups song, artist and album lists into one value with final fields; the private constructor
 * forces creation through of, which keeps each list reference as passed.
 */
package com.altevo.freeofflinemusic.state.list;

import com.altevo.freeofflinemusic.data.model.Album;
import com.altevo.freeofflinemusic.data.model.Artist;
import com.altevo.freeofflinemusic.data.model.Song;

import java.util.List;

public class LibraryContent {
    public final List<Song> songs;
    public final List<Artist> artists;
    public final List<Album> albums;

    private LibraryContent(List<Song> songs, List<Artist> artists, List<Album> albums) {
        this.songs = songs;
        this.artists = artists;
        this.albums = albums;
    }

    public static LibraryContent of(List<Song> songs, List<Artist> artists, List<Album> albums) {
        return new LibraryContent(songs, artists, albums);
    }
}
