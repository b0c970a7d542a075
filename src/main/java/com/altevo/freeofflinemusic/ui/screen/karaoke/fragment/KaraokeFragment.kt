/*
 * Hosts the karaoke tab screen: a ViewPager filled by KaraokePagerAdapter and linked to a tab
 * layout, with the last chosen tab kept in AppPreferences. onCreateView inflates the data binding,
 * turns on the options menu and wires the click listener, and onViewCreated then builds the pager,
 * so the binding must exist before the pager is set up. Selecting a page writes its index back,
 * and a click on the search view moves to karaoke search once the activity's ad callback answers.
 */
package com.altevo.freeofflinemusic.ui.screen.karaoke.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import app.core.callback.BooleanCallback
import com.altevo.freeofflinemusic.databinding.LibraryFragmentBinding
import com.altevo.freeofflinemusic.helper.AppPreferences
import com.altevo.freeofflinemusic.ui.screen.base.fragment.BaseMusicFragment
import com.altevo.freeofflinemusic.ui.screen.karaoke.adapter.KaraokePagerAdapter
import com.sing.karaoke.free.time.R

class KaraokeFragment : BaseMusicFragment(), SharedPreferences.OnSharedPreferenceChangeListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private var binding: LibraryFragmentBinding? = null
    private var adapter: KaraokePagerAdapter? = null


    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, s: String) {}

    private fun enableOptionsMenu() {
        setHasOptionsMenu(true)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the data binding's hold on the view tree created in onCreateView.
        binding!!.unbind()
    }

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {

    }

    /**
     * Called on every page change once the listener is added in setupViewPager, storing the index
     * so the same tab reopens next time.
     */
    override fun onPageSelected(i: Int) {
        val appPrefs = AppPreferences.getInstance(mainActivity)
        appPrefs!!.setLastKaraokePage(i)
    }

    override fun onPageScrollStateChanged(i: Int) {

    }

    protected fun releaseBinding() {
        // Hides the loading indicator so the pager content shows at once.
        if (binding!!.loadingLayout != null) {
            binding!!.loadingLayout.hide()
        }
    }


    fun setupListeners() {

        binding!!.contentLayout.setOnClickListener(this)
        binding!!.setHideTabs(false)
        releaseBinding()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setupViewPager()
    }

    fun setupViewPager() {
        adapter = KaraokePagerAdapter(mainActivity, childFragmentManager)
        binding!!.viewPager.adapter = adapter
        // Keeps every page except the current one alive off screen; with 3 pages the limit is 2,
        // so swiping never recreates a page.
        binding!!.viewPager.offscreenPageLimit = adapter!!.count - 1
        binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)
        // Reopen the tab that was selected last time
        val appPrefs = AppPreferences.getInstance(mainActivity)
        binding!!.viewPager.currentItem = appPrefs!!.getLastKaraokePage()
        // Added after the saved page is restored, so restoring it does not trigger onPageSelected
        // and rewrite the same value.
        binding!!.viewPager.addOnPageChangeListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.myLaoutSearch -> {
                // Navigation waits for the activity's ad callback and runs whatever Boolean that
                // callback reports.
                mainActivity!!.addAdListener(object : BooleanCallback {
                    override fun onResult(result: Boolean) {
                        val action: NavDirections = KaraokeNavigator.searchAction()
                        NavHostFragment.findNavController(this@KaraokeFragment).navigate(action)
                    }

                })
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes all items, including any a parent added, so this screen shows an empty toolbar
        // menu.
        menu.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_library, container, false)
        enableOptionsMenu()
        setupListeners()

        return binding?.root
    }

}
