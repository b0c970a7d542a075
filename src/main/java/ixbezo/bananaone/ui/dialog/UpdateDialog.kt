/*
 * Shows an update prompt driven by the VersionInfo that PrefsStore holds. onCreateDialog reads
 * that config and styles the background and update button with one random color variant. It picks
 * the plain or the forced message by forceUpdate. When forceUpdate is 0 the dialog is cancelable
 * and both buttons just dismiss it. Otherwise either button finishes the activity and exits the
 * process, the update button after launching the update link or store page. The companion lazily
 * creates a shared instance, and clearInstance releases it.
 */
package ixbezo.bananaone.ui.dialog

import android.app.Dialog
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.config.AdsHelper
import app.config.AppUtils
import app.config.PrefsStore
import app.network.model.config.VersionInfo
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.StringIds
import ixbezo.bananaone.view.Styles
import ixbezo.bananaone.view.ViewIds

class UpdateDialog : DialogFragment(), View.OnClickListener {
    lateinit var titleView: TextView
    lateinit var messageView: TextView
    lateinit var updateButton: Button
    lateinit var mvp: PrefsStore
    private var backgroundView: ImageView? = null
    lateinit var appInfo: VersionInfo
    private var savedViews: HashMap<Any, Any>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // View
        val view = LayoutInflater.from(requireActivity()).inflate(LayoutIds.dialogUpdate, null)
        // Both the PrefsStore instance and its appInfoConfig must be non-null, or building the
        // dialog throws.
        mvp = PrefsStore.getInstance(requireContext())!!
        appInfo = mvp.appInfoConfig!!

        // Init views
        titleView = view.findViewById(ViewIds.myTextViewTitle)
        messageView = view.findViewById<View>(ViewIds.myTextViewMsg) as TextView
        updateButton = view.findViewById(ViewIds.myButtonUpdate)
        view.findViewById<View>(ViewIds.myButtonClose).setOnClickListener(this)
        backgroundView = view.findViewById<View>(ViewIds.myImageViewBg) as ImageView?
        updateButton.setOnClickListener(this)
        val colorVariant: Int = AdsHelper.randomBetween(1, 3)
        if (backgroundView != null) {
            // Only the first layout's backgrounds are used here, so color 2 gives
            // bg_top_dialog_1_2.
            val identifier = String.format("bg_top_dialog_1_%d", colorVariant)
            backgroundView!!.setImageResource(
                resources.getIdentifier(identifier, "drawable", context!!.packageName)
            )
        }
        updateButton.setBackgroundResource(
            resources.getIdentifier(
                "button_selector_round_positive_$colorVariant",
                "drawable",
                context!!.packageName
            )
        )

        //Set view
        titleView.text = getString(StringIds.updateTitle)
        // A forceUpdate of 0 marks an optional update. Any other value, such as 1, selects the
        // forced message and, below, makes the dialog non-cancelable, so back presses and outside
        // taps cannot close it.
        if (appInfo.forceUpdate == 0) {
            messageView.text = getString(StringIds.updateMessage)
        } else {
            messageView.text = getString(StringIds.forceUpdateMessage)
        }

        //Dialog
        isCancelable = appInfo.forceUpdate == 0
        val builder = AlertDialog.Builder(activity!!, Styles.dialogTheme)
        builder.setView(view)
        return builder.create()
    }

    /**
     * Drops the companion's shared reference, so the next read of instance builds a new dialog.
     */
    fun clearInstance() {
        if (sharedInstance != null) sharedInstance = null
    }

    override fun onClick(view: View) {
        if (view.id == ViewIds.myButtonClose) {
            // A forced update leaves no way to continue, so closing ends the activity and then the
            // process.
            if (appInfo.forceUpdate == 0) {
                dismiss()
            } else {
                activity!!.finish()
                System.exit(0)
            }
        } else if (view.id == ViewIds.myButtonUpdate) {
            // A non-empty nextOne opens as a URL. A null or empty value falls back to this app's
            // store page, looked up by package name.
            if (appInfo.nextOne != null && appInfo.nextOne!!.length != 0) {
                AppUtils.openUrl(requireContext(), appInfo.nextOne!!)
            } else {
                AppUtils.openAppInStore(
                    requireContext(), requireActivity().packageName
                )
            }
            // The same exit rule as the close button applies here, after the link is launched.
            if (appInfo.forceUpdate == 0) {
                dismiss()
            } else {
                activity!!.finish()
                System.exit(0)
            }
        }
    }

    /**
     * On an orientation change the dialog is rebuilt as in SuggestAppDialog, so it rereads the
     * config and may pick another color.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
            || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            try {
                val fragmentTransaction =
                    parentFragmentManager.beginTransaction()
                if (Build.VERSION.SDK_INT >= 26) {
                    fragmentTransaction.setReorderingAllowed(false)
                }
                fragmentTransaction.detach(this)
                fragmentTransaction.attach(this)
                fragmentTransaction.commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearSavedViews()
    }

    fun clearSavedViews() {
        if (savedViews != null) {
            savedViews!!.clear()
        }
    }

    companion object {
        /**
         * It is kept across calls so that instance returns the same dialog until clearInstance
         * resets it.
         */
        private var sharedInstance: UpdateDialog? = null

        // Lazily created shared dialog
        val instance: UpdateDialog
            get() {
                if (sharedInstance == null) {
                    sharedInstance = UpdateDialog()
                }
                return sharedInstance!!
            }
    }
}
