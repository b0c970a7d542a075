package com.altevo.freeofflinemusic.data.model

import androidx.annotation.DrawableRes

/** One row of an action list: an icon and a title. */
class ActionModel(@DrawableRes val icon: Int, val title: String)
