package com.altevo.freeofflinemusic.data.model.karaoke;

/** A row of table `h`: the lyric timings of the track with the same id ("ms=lineIndex,..."). */
public class KaraokeMidiInfo {
    private Long id;
    private String lyricTimings;

    public KaraokeMidiInfo(Long id, String lyricTimings) {
        this.id = id;
        this.lyricTimings = lyricTimings;
    }

    public Long getId() { return id; }
    public String getLyricTimings() { return lyricTimings; }
}
