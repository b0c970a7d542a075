/*
 * Holder of one local artist and its albums; the song list and song count are rebuilt from the
 * albums on each call.
 */
package com.altevo.freeofflinemusic.data.model;

import java.util.ArrayList;
import java.util.List;

/** A local artist: its MediaStore id, name and albums. */
public class Artist {
    private final long id;
    private final String name;
    private final List<Album> albums;

    public Artist(long id, String name, List<Album> albums) {
        this.id = id;
        this.name = name;
        this.albums = albums;
    }

    public long getId() { return id; }
    public String getName() { return name; }
    public List<Album> getAlbums() { return albums; }
    public int getAlbumCount() { return albums.size(); }
    /**
     * Requires at least one album; on an empty list this throws IndexOutOfBoundsException.
     */
    public Album getFirstAlbum() { return albums.get(0); }

    /**
     * Concatenates the albums' songs, in album order, into a fresh list.
     */
    public List<Song> getSongs() {
        List<Song> songs = new ArrayList<>();
        for (Album album : albums) songs.addAll(album.getSongs());
        return songs;
    }

    /**
     * Builds the full list only to count it; for example, albums of 3 and 5 songs give 8.
     */
    public int getSongCount() { return getSongs().size(); }
}
