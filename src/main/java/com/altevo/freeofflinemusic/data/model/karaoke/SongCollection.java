/*
 * Holds one list of Midi entries and two lists of Album2 in final fields, set once by the static
 * of factory, which stores each list reference exactly as passed, nulls included.
 */
package com.altevo.freeofflinemusic.data.model.karaoke;

import java.util.List;

public class SongCollection {

    public final List<Midi> entries;
    public final List<Album2> primaryList;
    public final List<Album2> secondaryList;

    private SongCollection(List<Midi> entries, List<Album2> primaryList, List<Album2> secondaryList) {
        this.entries = entries;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
    }

    public static SongCollection of(List<Midi> entries, List<Album2> primaryList, List<Album2> secondaryList) {
        return new SongCollection(entries, primaryList, secondaryList);
    }
}
