package com.altevo.freeofflinemusic.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.sing.karaoke.free.time.R
import e.a.a.f_2

/**
 * Holds no state and takes no arguments, so it is recreated without any extra setup.
 */
class LoadingDialogDialog // Required empty public constructor
    : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = f_2.d_2(activity!!)
        builder.H(getString(R.string.loading))
        builder.j(R.layout.dialog_loading, false)
        builder.e(false)
        return builder.d()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): LoadingDialogDialog {
            return LoadingDialogDialog()
        }
    }
}
