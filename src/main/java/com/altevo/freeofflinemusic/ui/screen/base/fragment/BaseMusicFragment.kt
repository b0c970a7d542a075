package com.altevo.freeofflinemusic.ui.screen.base.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.altevo.freeofflinemusic.ui.screen.main.MainActivity

open class BaseMusicFragment : Fragment() {

    /**
     * This is set in onCreate. Reading it before onCreate runs throws UninitializedPropertyAccessException.
     */
    lateinit var mainActivity: MainActivity

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mainActivity = activity as MainActivity
    }
}
