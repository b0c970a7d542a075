package com.altevo.freeofflinemusic.ui.screen.base.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity

open class BaseMusicFragment : Fragment() {

    /**
     * This is set in u0. Reading it before u0 runs throws UninitializedPropertyAccessException.
     */
    lateinit var mainActivity: MainActivity

    override fun u0(bundle: Bundle?) {
        super.u0(bundle)
        mainActivity = t() as MainActivity
    }
}
