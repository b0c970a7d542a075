/*
 * Lists seven option values; SongMenuItem starts its type at Empty.
 */
package com.altevo.freeofflinemusic.ui.screen.base.viewmodel

enum class SongMenuOption {
    Empty, CurRingtone, MoreInfo, GetLyric, DetailSong, ShareSong, MediaPlayerDetail
}
