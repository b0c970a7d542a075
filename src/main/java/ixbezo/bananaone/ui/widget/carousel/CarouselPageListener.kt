/*
 * Registers itself on the pager and, while a page is being swiped, blends the two cards involved
 * between the adapter's base elevation and eight times that base. When expanded it also scales
 * those cards between 1 and 1.1. setExpanded animates only the current card when the expanded
 * state changes. Its state is lastOffset, used to tell the swipe direction, and the expanded flag.
 */
package ixbezo.bananaone.ui.widget.carousel

import android.view.View

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager

class CarouselPageListener(viewPager: ViewPager, adapter: CarouselAdapter) : ViewPager.OnPageChangeListener,
    ViewPager.PageTransformer {
    private val viewPager: ViewPager
    private val adapter: CarouselAdapter
    /**
     * The previous positionOffset; comparing it with the new one shows which way the swipe is
     * going.
     */
    private var lastOffset = 0f
    private var expanded = false

    init {
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(this)
        this.adapter = adapter
    }

    /**
     * Animates only on a real change of state: the current card grows to 1.1 on expanding and
     * returns to 1 on collapsing.
     */
    fun setExpanded(expanded: Boolean) {
        if (this.expanded && !expanded) {
            val cardView: CardView? = adapter.getCardView(viewPager.getCurrentItem())
            if (cardView != null) {
                cardView.animate().scaleY(1f)
                cardView.animate().scaleX(1f)
            }
        } else if (!this.expanded && expanded) {
            val cardView: CardView? = adapter.getCardView(viewPager.getCurrentItem())
            if (cardView != null) {
                cardView.animate().scaleY(1.1f)
                cardView.animate().scaleX(1.1f)
            }
        }
        this.expanded = expanded
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        var position = position
        var tempScale = positionOffset
        val cardDefaultHeight = adapter.elevation
        var nextPosition: Int
        // Both branches map the cards the same way. The left card gets weight 1 - offset and the
        // right card gets weight offset; the branch only decides which variable holds which. At
        // offset 0.3 the left card gets 0.7 and the right card 0.3.
        if (lastOffset > positionOffset) {
            nextPosition = position + 1
            tempScale = 1 - positionOffset
        } else {
            nextPosition = position
            position += 1
        }
        // Stops when the right-hand card would lie past the last page, as it does while resting on
        // the final page.
        if (position > adapter.getCount() - 1 || nextPosition > adapter.getCount() - 1) {
            return
        }
        var cardView: CardView? = adapter.getCardView(nextPosition)
        if (cardView != null) {
            if (expanded) {
                val scaleX = (1 + (1 - tempScale) * 0.1).toFloat()
                cardView.scaleX = scaleX
                cardView.scaleY = scaleX
            }
            // Elevation runs from base at weight 0 up to 8 × base at weight 1; weight 0.3 gives
            // 3.1 × base, within the adapter's maxCardElevation.
            cardView.setCardElevation(cardDefaultHeight + cardDefaultHeight * (8 - 1) * (1 - tempScale))
        }
        cardView = adapter.getCardView(position)
        if (cardView != null) {
            if (expanded) {
                val scaleX = (1 + tempScale * 0.1).toFloat()
                cardView.scaleX = scaleX
                cardView.scaleY = scaleX
            }
            cardView.setCardElevation(cardDefaultHeight + cardDefaultHeight * (8 - 1) * tempScale)
        }
        lastOffset = positionOffset
    }

    /**
     * Page selection, scroll state and page transforms are all ignored; only onPageScrolled does
     * any work.
     */
    override fun onPageSelected(value: Int) {}
    override fun onPageScrollStateChanged(value: Int) {}
    override fun transformPage(page: View, position: Float) {}
}
