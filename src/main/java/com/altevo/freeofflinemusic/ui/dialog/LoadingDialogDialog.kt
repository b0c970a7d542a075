/*
 * Non-cancelable progress dialog with a fixed title and the dialog_loading layout; newInstance
 * only creates an instance, and the caller must dismiss it because the back button and outside
 * taps do not.
 */
package com.altevo.freeofflinemusic.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.sing.karaoke.free.time.R
import com.afollestad.materialdialogs.MaterialDialog

class LoadingDialogDialog // Required empty public constructor
    : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialDialog.Builder(activity!!)
        builder.title(getString(R.string.loading))
        builder.customView(R.layout.dialog_loading, false)
        builder.cancelable(false)
        return builder.build()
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
