package com.altevo.freeofflinemusic.data.model.karaoke

/** A track with its lyric timings, as read by id from both karaoke tables. */
class KaraokeTrackPair(val midi: Midi?, val info: KaraokeMidiInfo?)
