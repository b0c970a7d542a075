/*
 * Pairs a Midi header with its list of LyricLine entries in final fields, set once through the
 * static of factory, which keeps the list reference as passed.
 */
package com.altevo.freeofflinemusic.data.model.karaoke;

import com.altevo.freeofflinemusic.ui.widget.lyrics.model.LyricLine;

import java.util.List;

public class LyricsPage {

    public final Midi header;
    public final List<LyricLine> lines;

    private LyricsPage(Midi header, List<LyricLine> lines) {
        this.header = header;
        this.lines = lines;
    }

    public static LyricsPage of(Midi header, List<LyricLine> lines) {
        return new LyricsPage(header, lines);
    }
}
