package com.altevo.freeofflinemusic.data.model

/** A library or karaoke category and whether it is shown; stored as JSON in the preferences. */
class CategoryInfo(val category: Category, var visible: Boolean) {
    enum class Category { SONGS, ALBUMS, ARTISTS, GENRES }
}
