/*
 * Shows a list of games and opens the chosen one in GamePlayActivity. onCreate stores the host as
 * MainActivity. onCreateView then builds a GameListFragment, attaches click and page listeners,
 * places it in the gameFragment container and installs the toolbar as the action bar. The page
 * listener and the toolbar both use mainActivity, so onCreate must run first.
 */
package com.altevo.freeofflinemusic.ui.screen.other

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.altevo.freeofflinemusic.ViewIds
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity
import com.sing.karaoke.free.time.R
import ixbezo.bananaone.ui.screen.GamePlayActivity
import ixbezo.bananaone.ui.widget.more.GameListFragment
import ixbezo.bananaone.ui.widget.more.model.MoreItem

class GameStoreFragment : Fragment() {
    lateinit var mainActivity: MainActivity
    lateinit var parentView: View

    private lateinit var gameListFragment: GameListFragment

    override fun onDetach() {
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host is not MainActivity; the listeners and
        // setupToolbar later read this field.
        mainActivity = activity as MainActivity
        val app = mainActivity.application as App
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        parentView = inflater.inflate(R.layout.fragment_game, container, false)

        val builder = GameListFragment.Builder()
        builder.setDefaultIcon(R.drawable.ic_default_album)
        builder.setAdsPlace(R.drawable.bg_feature_banner_small)

        gameListFragment = builder.build()
        gameListFragment.itemClickListener = (object : GameListFragment.ItemClickListener {
            override fun onItemClick(item: MoreItem?) {
                // A null item throws here before any activity is started.
                startGamePlay(item!!)
            }
        })
        gameListFragment.pageListener = (object : GameListFragment.PageListener {
            // Scrolling up hides the host's bottom panel, and a load-more event shows it again.
            override fun onScrolledUp() {
                mainActivity.hideBottomPanel()
            }

            override fun onLoadMore() {
                mainActivity.showBottomPanel()
            }
        })

        // Each onCreateView builds a fresh list fragment, so replace swaps out any instance left
        // in the container by an earlier view; commit applies the change asynchronously.
        val transaction = childFragmentManager.beginTransaction()
        // Replace the container with the new fragment
        transaction.replace(R.id.gameFragment, gameListFragment)
        transaction.commit()

        // Runs after inflation because it looks up the toolbar in parentView.
        setupToolbar()
        return parentView
    }
    private fun startGamePlay(game: MoreItem) {
        // The receiving activity gets the game's play URL, title, rotate value and icon under
        // these key strings.
        val intent = Intent(activity, GamePlayActivity::class.java)
        intent.putExtra("url_home", game.urlPlay)
        intent.putExtra("title", game.title)
        intent.putExtra("rotate", game.rotate)
        intent.putExtra("icon", game.icon)
        startActivity(intent)
    }
    private fun setupToolbar() {
        val toolbar = parentView.findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setNavigationIcon(R.drawable.gamepad)
        setHasOptionsMenu(true)
        mainActivity.setSupportActionBar(toolbar)
    }
}
