package ixbezo.bananaone.view

import com.sing.karaoke.free.time.R

// The library's resource names, kept from its own namespace, over the app's R.
typealias LayoutIds = R.layout
typealias ColorIds = R.color
typealias StringIds = R.string
typealias Styles = R.style
typealias AnimIds = R.anim
typealias DimenIds = R.dimen
typealias DrawableIds = R.drawable
typealias StyleableAttrs = R.styleable
