/*
 * Shows a dialog that offers to apply a saved song as the ringtone, alarm or notification sound.
 * newInstance stores the Song in the arguments under "Data", and onCreateDialog reads it back,
 * wires the buttons to onClick, builds a non-cancelable progress dialog and observes the view
 * model's state. A click first checks write-settings access through MediaHelper, then either calls
 * setRingtone or opens the system permission screen. START shows the progress dialog, and SUCCESS
 * closes it along with this dialog and the host activity.
 */
package com.altevo.freeofflinemusic.ui.dialog.aftersave

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.altevo.freeofflinemusic.data.helper.App
import com.altevo.freeofflinemusic.data.model.RingtoneType
import com.altevo.freeofflinemusic.data.model.Song
import com.altevo.freeofflinemusic.data.resource.ProcessState
import com.altevo.freeofflinemusic.databinding.SetDefaultDialogBinding
import com.altevo.freeofflinemusic.helper.MediaHelper
import com.sing.karaoke.free.time.R
import androidx.appcompat.view.ContextThemeWrapper
import com.afollestad.materialdialogs.MaterialDialog

class AfterSavedDialog : DialogFragment(), View.OnClickListener {
    private var binding: SetDefaultDialogBinding? = null
    private var viewModel: AfterSaveViewModel? = null
    private var song: Song? = null
    private var progressDialog: AlertDialog? = null

    /**
     * On API 23 and above, this opens the system screen for granting this package write-settings
     * access when it is not yet granted; below 23 it does nothing. Nothing retries the request
     * afterwards, so the user has to tap the button again.
     */
    private fun requestWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context!!.packageName)
                )
                startActivity(intent)
            }
        }
    }

    private fun setAsDefaultRingtone(type: RingtoneType) {
        if (MediaHelper.canWriteSettings(context)) viewModel!!.setRingtone(song!!, type)
        else requestWriteSettingsPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        // binding is set in onCreateDialog, so the !! holds as long as the dialog was created.
        binding!!.unbind()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.dialog_after_save_action,
            null, false
        )
        val alertDialogBuilder = MaterialDialog.Builder(activity!!)

        viewModel = ViewModelProvider(
            this,
            AfterSaveViewModel.AfterSaveViewModelFactory(requireActivity().application as App)
        )[AfterSaveViewModel::class.java]

        // The initial IDLE value arrives only once the fragment is started, after onCreateDialog
        // has called createProgressDialog. IDLE falls to the else branch, so the progressDialog!!
        // calls find it already set.
        viewModel!!.state.observe(this) {
            // A null state is ignored
            if (it != null) when (it) {
                ProcessState.START -> {
                    if (!progressDialog!!.isShowing)
                        progressDialog!!.show()
                    progressDialog!!.setMessage(getString(R.string.loading))
                }
                ProcessState.SUCCESS -> {
                    progressDialog!!.dismiss()
                    dismiss()
                    // Closing the host activity as well suggests that the activity exists only to
                    // show this dialog.
                    requireActivity().finish()
                }
                ProcessState.ERROR -> {
                    progressDialog!!.dismiss()
                }
                else -> {
                    progressDialog!!.dismiss()
                }
            }
        }

        // The key must match the one used in newInstance.
        song = arguments!!.getParcelable("Data")

        binding?.setAsRingtoneButton?.setOnClickListener(this)
        binding?.setAsAlarmButton?.setOnClickListener(this)
        binding?.setAsNotificationButton?.setOnClickListener(this)
        binding?.cancelButton?.setOnClickListener(this)
        createProgressDialog()
        alertDialogBuilder.customView(binding!!.root, false)
        // The transparent background leaves only the custom layout visible.
        alertDialogBuilder.backgroundColor(resources.getColor(R.color.transparent))
        return alertDialogBuilder.build()
    }

    fun createProgressDialog() {
        val builder = AlertDialog.Builder(ContextThemeWrapper(requireActivity(), R.style.mySingAlertDialog))
        builder.setView(R.layout.dialog_progress)
        progressDialog = builder.create()
        // The progress dialog cannot be cancelled by the user, so it closes only when the state
        // leaves START.
        progressDialog!!.setCancelable(false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.myButtonSetAsDefaultRingtone -> setAsDefaultRingtone(RingtoneType.Ringtone)
            R.id.myButtonSetAsDefaultAlarm -> setAsDefaultRingtone(RingtoneType.Alarm)
            R.id.myButtonSetAsDefaultNotification -> setAsDefaultRingtone(RingtoneType.Notification)
            // Cancel, like a finished request, also finishes the host activity.
            R.id.myButtonCancel -> {
                dismiss()
                activity!!.finish()
            }
        }
    }

    companion object {
        /**
         * The song travels in the arguments Bundle, so it is restored when the fragment is
         * recreated.
         */
        fun newInstance(song: Song): AfterSavedDialog = AfterSavedDialog().apply {
            arguments = Bundle().apply {
                putParcelable("Data", song)
            }
        }
    }
}
