/*
 * Holder of one MediaStore genre with the songs GenreStore found for it.
 */
package com.altevo.freeofflinemusic.data.model;

import java.util.List;

/** A MediaStore genre and its songs. */
public class Genre {
    private final long id;
    private final String name;
    private final List<Song> songs;

    public Genre(long id, String name, List<Song> songs) {
        this.id = id;
        this.name = name;
        this.songs = songs;
    }

    public long getId() { return id; }
    public String getName() { return name; }
    public List<Song> getSongs() { return songs; }
    /**
     * GenreStore keeps only genres that have songs, so genres built there have a count of at least
     * 1.
     */
    public int getSongCount() { return songs.size(); }
}
