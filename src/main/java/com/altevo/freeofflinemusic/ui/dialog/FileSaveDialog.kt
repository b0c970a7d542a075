/*
 * Dialog that asks for a file name: newInstance stores a base name in the "Data" argument, and
 * onCreateDialog inflates the layout and prefills the field with that name plus " Cutter". Save
 * puts the edited text into the caller-supplied Message and sends it to its target before
 * dismissing. The message field must be set before Save is tapped, or the !! throws.
 */
package com.altevo.freeofflinemusic.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.altevo.freeofflinemusic.databinding.NameDialogBaseBinding
import com.sing.karaoke.free.time.R
import com.afollestad.materialdialogs.MaterialDialog

class FileSaveDialog : DialogFragment(), View.OnClickListener {
    /**
     * Caller's Message; its obj receives the name field's text object as is, without toString.
     */
    var message: Message? = null
    private var binding: NameDialogBaseBinding? = null
    private var FileName: String? = null
    private var listener: View.OnClickListener? = View.OnClickListener { }
    private fun showDefaultName() {
        // A null base name produces the text "null Cutter", because a Kotlin string template
        // prints null.
        binding!!.myDeitTextName.setText("$FileName Cutter")
    }

    override fun onDestroy() {
        super.onDestroy()
        // binding is assigned only in onCreateDialog, so this relies on that method having run
        // first.
        binding!!.unbind()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DataBindingUtil.inflate<NameDialogBaseBinding>(LayoutInflater.from(activity), R.layout.dialog_file_save,
                null, false)
        val bundle = arguments
        FileName = bundle!!.getString("Data")
        binding?.myButtonSave?.setOnClickListener(this)
        binding?.myButtonCancel?.setOnClickListener(this)
        showDefaultName()
        val builder = MaterialDialog.Builder(activity!!)
        builder.customView(binding!!.root, false)
        builder.backgroundColor(resources.getColor(R.color.transparent))
        return builder.build()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.myButtonSave -> {
                message!!.obj = binding!!.myDeitTextName.text
                message!!.sendToTarget()
                dismiss()
            }
            R.id.myButtonCancel -> dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(fileName: String?): FileSaveDialog {
            val dialog = FileSaveDialog()
            val args = Bundle()
            args.putString("Data", fileName)
            dialog.arguments = args
            return dialog
        }
    }
}
