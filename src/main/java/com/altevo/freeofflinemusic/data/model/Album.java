/*
 * Immutable holder of one local album, built by AlbumConverter from songs already read. The count
 * and the first song are both derived from the songs list.
 */
package com.altevo.freeofflinemusic.data.model;

import java.util.List;

/** A local album: its MediaStore id, title, artist and the songs of it. */
public class Album {
    private final long id;
    private final String title;
    private final long artistId;
    private final int year;
    /**
     * Stored as passed in and kept in the caller's order, so changes to that list show through
     * here.
     */
    private final List<Song> songs;

    public Album(long id, String title, long artistId, int year, List<Song> songs) {
        this.id = id;
        this.title = title;
        this.artistId = artistId;
        this.year = year;
        this.songs = songs;
    }

    public long getId() { return id; }
    public String getTitle() { return title; }
    public long getArtistId() { return artistId; }
    public int getYear() { return year; }
    public List<Song> getSongs() { return songs; }
    public int getSongCount() { return songs.size(); }
    /**
     * Requires at least one song; on an empty list this throws IndexOutOfBoundsException.
     */
    public Song getFirstSong() { return songs.get(0); }
}
