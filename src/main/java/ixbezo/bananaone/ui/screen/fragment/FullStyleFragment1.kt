/*
 * Shows campaigns as a ViewPager carousel whose backdrop is the current page's large banner, with
 * its dominant colour behind it. onCreateView wraps everything in a FrameLayout, and setupView
 * inflates the layout into it. setupView then either asks the view model for data or calls
 * onDataReady directly. onDataReady fills dudeModels once and wires the pager, and each page
 * change updates currentPage and reloads the backdrop. A configuration change rebuilds the layout
 * but keeps the chosen campaigns.
 */
package ixbezo.bananaone.ui.screen.fragment

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.palette.graphics.Palette
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import app.config.AdsHelper
import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.ui.widget.carousel.CarouselAdapter
import ixbezo.bananaone.ui.widget.carousel.CarouselPageListener
import ixbezo.bananaone.view.DefaultValues
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds

class FullStyleFragment1 : BaseFragment(), View.OnClickListener {
    private var viewCache: HashMap<Int, View>? = null
    private lateinit var viewPager: ViewPager
    private var currentPage = 0
    private lateinit var adapter: CarouselAdapter
    private lateinit var firstIndicator: CarouselPageListener
    private lateinit var secondIndicator: CarouselPageListener
    private lateinit var backgroundImage: ImageView
    private lateinit var backgroundLayout: RelativeLayout
    /**
     * At most this many campaigns are placed in the carousel.
     */
    private val maxItems = 6
    /**
     * Picasso only holds Targets weakly, so this field keeps the current target alive until its
     * callback fires.
     */
    private var backgroundTarget: Target? = null
    private val dudeModels: MutableList<DudeModel> = ArrayList()
    private fun setupView() {
        // Clears first, because setupView runs again on every configuration change and would
        // otherwise stack layouts.
        container.removeAllViews()
        val view = inflater.inflate(LayoutIds.fullStyleFragment1, null, false)
        bindViews(view)

        // Without campaigns, it requests a load, and the base observer later calls onDataReady.
        // With campaigns already cached, it rebuilds the pager right away.
        if (dudeResult == null || dudeResult?.campaigns.isNullOrEmpty()) {
            refreshViewModel()
        } else {
            onDataReady()
        }

        container.addView(view)
    }

    private fun extractDominantColor(bitmap: Bitmap): Int {
        // This colour is used when the palette finds no dominant swatch. generate() runs
        // synchronously on the calling thread.
        val defaultColor = Color.parseColor("#403f4d")
        val palette = Palette.from(bitmap).generate()
        return palette.getDominantColor(defaultColor)
    }

    private fun setupViewPager() {

        adapter = CarouselAdapter(requireActivity(), dudeModels)
        viewPager.adapter = adapter
        firstIndicator = CarouselPageListener(viewPager, adapter)
        secondIndicator = CarouselPageListener(viewPager, adapter)
        firstIndicator.setExpanded(true)
        secondIndicator.setExpanded(true)
        // Only the second listener acts as the page transformer. reverseDrawingOrder false keeps
        // the normal draw order.
        viewPager.setPageTransformer(false, secondIndicator)
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                currentPage = position
                loadBackground()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Starts at the first page and loads its backdrop now, because onPageSelected does not
        // fire for the initial page.
        currentPage = 0
        loadBackground()
    }

    private fun bindViews(view: View) {
        viewPager = view.findViewById(ViewIds.viewPager)
        backgroundImage = view.findViewById(ViewIds.backgroundImage)
        backgroundLayout = view.findViewById(ViewIds.backgroundLayout)
        val close = view.findViewById<View>(ViewIds.closeButton)
        close.setOnClickListener(this)
        currentPage = 0
    }

    /**
     * Reads currentPage, so it must only run after dudeModels holds at least currentPage + 1
     * items.
     */
    private fun loadBackground() {
        Picasso.get()
            .load(dudeModels[currentPage].largeBanner)
            .placeholder(DefaultValues.placeholderImage)
            .error(DefaultValues.placeholderImage)
            .into(object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    // Drawing a recycled bitmap would throw, so the backdrop is only replaced when
                    // the bitmap is still usable.
                    if (!bitmap.isRecycled) {
                        backgroundLayout.background = BitmapDrawable(bitmap)
                        backgroundImage.setBackgroundColor(
                            extractDominantColor(bitmap)
                        )
                    }
                }

                // Nothing is applied on failure, so the placeholder set in onPrepareLoad stays as
                // the backdrop.
                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable) {
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable) {
                    backgroundLayout.background = placeHolderDrawable
                }
            }.also { backgroundTarget = it })
    }

    override fun onDataReady() {
        // Fills the list only once, so a rebuild after a configuration change, or a repeated
        // emission, keeps the same selection.
        if (dudeModels.isEmpty()) {
            val size = dudeResult!!.campaigns!!.size
            if (size > maxItems) {
                // Take a random run of maxItems consecutive campaigns
                val random = AdsHelper.randomBetween(0, size - maxItems)
                val end = random + maxItems
                for (i in random until end) {
                    dudeModels.add(dudeResult!!.campaigns!![i])
                }
            } else {
                // An empty list presses back, and then the empty addAll still runs.
                if (size == 0) {
                    ownerActivity.onBackPressed()
                }
                dudeModels.addAll(dudeResult!!.campaigns!!)
            }
        }

        setupViewPager()
    }

    override fun onClick(view: View) {
        if (view.id == ViewIds.closeButton) {
            activity!!.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the layout for the new configuration inside the same container, reusing the
        // data already held.
        setupView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A FrameLayout created here is returned instead of the inflated layout, so setupView can
        // swap its content later. The container parameter is ignored.
        this.container = FrameLayout(activity!!)
        this.inflater = inflater
        setupView()
        return this.container
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
