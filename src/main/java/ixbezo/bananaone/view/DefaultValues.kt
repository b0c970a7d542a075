/*
 * Names the library's default images by app drawables: each placeholder name is ads_placeholder,
 * each icon name is ads_icon, and adsPlace is ads_place.
 */
package ixbezo.bananaone.view

import com.sing.karaoke.free.time.R

/**
 * The library's default images.
 */
object DefaultValues {
    val placeholderImage = R.drawable.ads_placeholder
    val iconPlaceholder = R.drawable.ads_placeholder
    val DEFAULT_OBJECT_DRAWABLE = R.drawable.ads_placeholder
    val defaultIcon = R.drawable.ads_icon
    val icon = R.drawable.ads_icon
    val defaultDialogIcon = R.drawable.ads_icon
    val adsPlace = R.drawable.ads_place
}
