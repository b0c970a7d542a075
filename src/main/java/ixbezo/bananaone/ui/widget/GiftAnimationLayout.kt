/*
 * Inflates the gift layout and plays a set of looping animations over a gift image, a glow image
 * and seven star images. initViews loads the animations, gives each star its own timing and starts
 * everything through setAnimationsPlaying(true). The listener on endAnimation hides all images
 * when that animation starts. When it ends, the listener replays the set and notifies the
 * registered OnAnimSuccessListener.
 */
package ixbezo.bananaone.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import ixbezo.bananaone.view.AnimIds
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds

class GiftAnimationLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(
    context, attrs
) {

    private lateinit var mainImage: ImageView
    private lateinit var glowImage: ImageView
    private lateinit var flashImage: ImageView
    /**
     * The order here fixes the index of each star: starViews and starAnimations are filled in the
     * same order, so index i means the same star in all three.
     */
    private val starIds = intArrayOf(
        ViewIds.imageStar1,
        ViewIds.imageStar2,
        ViewIds.imageStar3,
        ViewIds.imageStar4,
        ViewIds.imageStar5,
        ViewIds.imageStar6,
        ViewIds.imageStar7
    )
    private val starViews = ArrayList<ImageView>()
    private val starAnimations = ArrayList<Animation>()
    private lateinit var mainAnimation: Animation
    private lateinit var glowAnimation: Animation
    private lateinit var endAnimation: Animation
    private var onAnimSuccessListener: OnAnimSuccessListener? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.layoutGiftAnimation, this, true)
        initViews()
    }

    private fun initViews() {
        mainImage = findViewById<View>(ViewIds.imageGift) as ImageView
        flashImage = findViewById<View>(ViewIds.imageFlash) as ImageView
        glowImage = findViewById<View>(ViewIds.imageGlow) as ImageView

        val starImageView1 = findViewById<View>(ViewIds.imageStarExtra1) as ImageView
        val starImageView2 = findViewById<View>(ViewIds.imageStarExtra2) as ImageView
        val container = findViewById<RelativeLayout>(ViewIds.layoutGiftContainer)
        mainAnimation = AnimationUtils.loadAnimation(context, AnimIds.giftMain)
        glowAnimation = AnimationUtils.loadAnimation(context, AnimIds.giftGlow)
        endAnimation = AnimationUtils.loadAnimation(context, AnimIds.giftEnd)
        endAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                setAnimationsPlaying(false)
            }

            override fun onAnimationEnd(animation: Animation) {
                setAnimationsPlaying(true)
                if (onAnimSuccessListener != null) {
                    onAnimSuccessListener!!.onAnimSuccess()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        mainImage.setAnimation(mainAnimation)
        // Emptied before refilling so each list holds exactly one entry per star id, which
        // setAnimationsPlaying needs when it indexes all three by the same i.
        starAnimations.clear()
        starViews.clear()
        for (i in starIds.indices) {
            starViews.add(findViewById(starIds[i]))
            // Each star loads its own copy of the gift-main animation, so durations can differ
            // from star to star.
            val starAnimation = AnimationUtils.loadAnimation(context, AnimIds.giftMain)
            // Durations cycle by index: i % 3 of 0, 1 and 2 gives 600, 300 and 600 ms, so stars 0
            // to 6 get 600, 300, 600, 600, 300, 600, 600.
            val offsetTime = i % 3
            if (offsetTime == 0) {
                starAnimation.duration = 600
            } else {
                starAnimation.duration = (300 * offsetTime).toLong()
            }
            starAnimations.add(starAnimation)
        }
        for (i in starIds.indices) {
            starViews[i].setAnimation(starAnimations[i])
        }
        setAnimationsPlaying(true)
    }

    /**
     * With play true, every animation is rewound and restarted and the gift, stars and glow are
     * made visible; the flash image is left as it is. With false, the animations are cleared and
     * those views are hidden, and so is the flash image.
     */
    private fun setAnimationsPlaying(play: Boolean) {
        if (play) {
            mainImage.visibility = VISIBLE
            // reset and start rewind the animation, and setAnimation attaches it again so it plays
            // from the beginning on the next draw.
            mainAnimation.reset()
            mainAnimation.start()
            mainImage.setAnimation(mainAnimation)
            for (i in starIds.indices) {
                starViews[i].visibility = VISIBLE
                starAnimations[i].reset()
                starAnimations[i].start()
                starViews[i].setAnimation(starAnimations[i])
            }
            glowImage.visibility = VISIBLE
            glowAnimation.reset()
            glowAnimation.start()
            glowImage.setAnimation(glowAnimation)
        } else {
            mainImage.clearAnimation()
            mainImage.visibility = INVISIBLE
            for (i in starIds.indices) {
                starViews[i].visibility = INVISIBLE
                starViews[i].clearAnimation()
            }
            glowImage.visibility = INVISIBLE
            glowImage.clearAnimation()
            flashImage.visibility = INVISIBLE
        }
    }

    /**
     * Only the latest listener is kept; passing null stops notifications.
     */
    fun setOnAnimSuccessListener(onAnimSuccessListener: OnAnimSuccessListener?) {
        this.onAnimSuccessListener = onAnimSuccessListener
    }

    interface OnAnimSuccessListener {
        fun onAnimSuccess()
    }
}
