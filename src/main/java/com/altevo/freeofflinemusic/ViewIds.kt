package com.altevo.freeofflinemusic

import com.sing.karaoke.free.time.R

/** The app's view ids under the name the navigator and screens use. */
typealias ViewIds = R.id
