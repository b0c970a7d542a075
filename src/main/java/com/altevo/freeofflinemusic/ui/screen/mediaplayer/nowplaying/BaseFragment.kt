/*
 * Defers inflating a subclass's real layout until the fragment is shown to the user. onCreateView
 * returns a wrapper that holds a ViewStub pointed at layoutId. Either onCreateView itself or a
 * later setUserVisibleHint(true) inflates the stub and passes the result to bindInflatedView. The
 * stubInflated flag limits this to once per created view. The saved state bundle is kept so a
 * deferred bind receives the same bundle as an immediate one.
 */
package com.altevo.freeofflinemusic.ui.screen.mediaplayer.nowplaying

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import com.altevo.freeofflinemusic.ui.screen.home.player.AbstractSongScreen
import com.sing.karaoke.free.time.R

abstract class BaseFragment : Fragment() {
    private var savedArguments: Bundle? = null
    private var viewStub: ViewStub? = null
    private var stubInflated = false
    protected lateinit var hostActivity: AbstractSongScreen
    protected abstract val layoutId: Int

    override fun onDetach() {
        super.onDetach()
        stubInflated = false
    }

    // The real layout is inflated from the stub only once the fragment becomes visible
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // A ViewStub can be inflated only once, so the flag stops a repeated visible hint from
            // inflating again; a hint that arrives before onCreateView finds viewStub null and is
            // handled there through userVisibleHint.
            if (viewStub != null && !stubInflated) {
                val inflated = viewStub!!.inflate()
                bindInflatedView(inflated, savedArguments)
                markInflated(view)
            }
        }
    }

    protected fun markInflated(view: View?) {
        stubInflated = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the host activity is not an AbstractSongScreen.
        hostActivity = activity as AbstractSongScreen
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_view_stub, container, false)
        viewStub = view.findViewById(R.id.fragmentViewStub)
        stubInflated = false
        viewStub?.setLayoutResource(layoutId)
        savedArguments = savedInstanceState
        if (userVisibleHint && !stubInflated) {
            val inflated = viewStub?.inflate()
            bindInflatedView(inflated, savedArguments)
            markInflated(view)
        }
        return view
    }

    protected abstract fun bindInflatedView(inflated: View?, savedInstanceState: Bundle?)
}
