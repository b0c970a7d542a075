/*
 * Holds fixed R.id values under the names that the library's code and tests use to look up views,
 * with no logic of its own. Several names share one id: actionButton, callToAction, ctaButton and
 * nativeAdCallToAction all mean cta; title, titleText, primaryText and nativeAdTitle mean primary;
 * text, bodyText, tertiaryText and nativeAdBody mean body; secondaryText, shortBodyText, smallText
 * and nativeAdSocialContext mean secondary. findViewById with any name in a group returns the same
 * view, so what one name writes into that view another name overwrites.
 */
package ixbezo.bananaone.view

import com.sing.karaoke.free.time.R

/**
 * The library's view ids. The native ad renderers find one view under several names (title, body,
 * call to action, ...); those names share the id of the app's native ad layouts.
 */
object ViewIds {
    val actionButton = R.id.cta
    val adOptionsContainer = R.id.ad_choices_container
    val ads_banner = R.id.ads_banner
    val ads_button = R.id.ads_button
    val ads_description = R.id.ads_description
    val ads_title = R.id.ads_title
    val avi = R.id.avi
    val backButton = R.id.backButton
    val background = R.id.background
    val backgroundImage = R.id.backgroundImage
    val backgroundLayout = R.id.backgroundLayout
    val bodyText = R.id.body
    val buttonRetry = R.id.buttonRetry
    val callToAction = R.id.cta
    val card_view = R.id.card_view
    val closeButton = R.id.closeButton
    val ctaButton = R.id.cta
    val description = R.id.description
    val fragmentContainer = R.id.fragmentContainer
    /**
     * icon and iconImage are one id, so a layout has a single view for both.
     */
    val icon = R.id.native_ad_icon_image
    val iconContainer = R.id.myLayoutIconContainer
    val iconImage = R.id.native_ad_icon_image
    val image_view_ads_holder = R.id.image_view_ads_holder
    val imageError = R.id.imageError
    val imageFlash = R.id.imageFlash
    val imageGift = R.id.imageGift
    val imageGlow = R.id.imageGlow
    val imageStar1 = R.id.imageStar1
    val imageStar2 = R.id.imageStar2
    val imageStar3 = R.id.imageStar3
    val imageStar4 = R.id.imageStar4
    val imageStar5 = R.id.imageStar5
    val imageStar6 = R.id.imageStar6
    val imageStar7 = R.id.imageStar7
    val imageStarExtra1 = R.id.imageStarExtra1
    val imageStarExtra2 = R.id.imageStarExtra2
    val item = R.id.item
    val layoutError = R.id.layoutError
    val layoutGiftContainer = R.id.layoutGiftContainer
    val layoutLoading = R.id.layoutLoading
    val mainImage = R.id.native_ad_main_image
    val mediaContainer = R.id.myLayoutMediaViewContainer
    val myButtonAction = R.id.myButtonAction
    val myButtonBack = R.id.myButtonBack
    val myButtonClose = R.id.myButtonClose
    val myButtonUpdate = R.id.myButtonUpdate
    val myImageBanner = R.id.myImageBanner
    val myImageIcon = R.id.myImageIcon
    val myImageViewBg = R.id.myImageViewBg
    val myImageViewIcon = R.id.myImageViewIcon
    val myLayoutAction = R.id.myLayoutAction
    val myLayoutLoading = R.id.myLayoutLoading
    val myNativeAdsLayout = R.id.myNativeAdsLayout
    val myTextDescription = R.id.myTextDescription
    val myTextTitle = R.id.myTextTitle
    val myTextViewCategory = R.id.myTextViewCategory
    val myTextViewDes = R.id.myTextViewDes
    val myTextViewMsg = R.id.myTextViewMsg
    val myTextViewTitle = R.id.myTextViewTitle
    val myWebviewBanner = R.id.myWebviewBanner
    val native_ad_unit = R.id.native_ad_unit
    val nativeAdBody = R.id.body
    val nativeAdCallToAction = R.id.cta
    val nativeAdSocialContext = R.id.secondary
    val nativeAdTitle = R.id.primary
    val primaryText = R.id.primary
    val privacyIcon = R.id.native_ad_privacy_information_icon_image
    /**
     * rating_bar and ratingBar are two different ids, so a view tagged with one is not found under
     * the other.
     */
    val rating_bar = R.id.rating_bar
    val ratingBar = R.id.ratingBar
    val root = R.id.root
    val secondaryText = R.id.secondary
    val shimmer_view_container = R.id.shimmer_view_container
    val shimmerFifth = R.id.shimmerFifth
    val shimmerFirst = R.id.shimmerFirst
    val shimmerFourth = R.id.shimmerFourth
    val shimmerSecond = R.id.shimmerSecond
    val shimmerSeventh = R.id.shimmerSeventh
    val shimmerSixth = R.id.shimmerSixth
    val shimmerThird = R.id.shimmerThird
    val shortBodyText = R.id.secondary
    val smallText = R.id.secondary
    val sponsoredImage = R.id.sponsored_image
    /**
     * sponsoredLabel and sponsoredText are one id, while sponsoredImage has its own.
     */
    val sponsoredLabel = R.id.native_ad_sponsored_label
    val sponsoredText = R.id.native_ad_sponsored_label
    val startGameButton = R.id.startGameButton
    val tertiaryText = R.id.body
    val text = R.id.body
    val textError = R.id.textError
    val textLoading = R.id.textLoading
    /**
     * The screens test reads the in-house native ad's game name through titleText, which is this
     * same primary id, not R.id.titleText.
     */
    val title = R.id.primary
    val titleText = R.id.primary
    val viewPager = R.id.viewPager
    /**
     * The tests find the WebView of the game and web screens by this id and read the URL it last
     * loaded.
     */
    val webView = R.id.webView
}
