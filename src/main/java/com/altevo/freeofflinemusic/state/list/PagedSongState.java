/*
 * One snapshot of a paged song list: a LoadState, the songs, and the page and page count. error,
 * idle and withStatus carry null songs and page 1 of 1, so readers must check songs for null; of
 * sets every field as given.
 */
package com.altevo.freeofflinemusic.state.list;

import com.altevo.freeofflinemusic.data.model.Song;

import java.util.List;

public class PagedSongState {

    public final LoadState status;
    public final List<Song> songs;
    public final int page;
    public final int pageCount;

    private PagedSongState(LoadState status, List<Song> songs, int page,int pageCount) {
        this.status = status;
        this.songs = songs;
        this.page = page;
        this.pageCount = pageCount;
    }

    public static PagedSongState error() {
        return new PagedSongState(LoadState.ERROR, null, 1, 1);
    }

    public static PagedSongState idle() {
        return new PagedSongState(LoadState.IDLE, null, 1, 1);
    }

    public static PagedSongState withStatus(LoadState status) {
        return new PagedSongState(status, null, 1, 1);
    }

    /**
     * page and pageCount are stored unchecked, so page 3 of 2 or a null list is accepted.
     */
    public static PagedSongState of(LoadState loading, List<Song> songs, int page,int pageCount) {
        return new PagedSongState(loading, songs, page, pageCount);
    }
}
