/*
 * Shows a dialog promoting one app, whose DudeModel arrives through the fragment arguments that
 * newInstance sets. onCreateDialog picks one of two layouts and a color variant at random and
 * resolves the layout and drawables by name. It then fills the title, description, button text and
 * icon from the model. The action button opens the model's URL and dismisses the dialog, and the
 * close button only dismisses it. In force mode the icon is hidden and the URL opens without
 * placeholder substitution. A switch to portrait or landscape detaches and reattaches the
 * fragment, so its view is built again.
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
import app.api.response.ApiConstants
import app.config.AdsHelper
import app.config.AppUtils
import com.squareup.picasso.Picasso
import ixbezo.bananaone.data.model.DudeModel
import ixbezo.bananaone.view.DefaultValues
import ixbezo.bananaone.view.Styles
import ixbezo.bananaone.view.ViewIds

class SuggestAppDialog : DialogFragment(), View.OnClickListener {
    lateinit var titleView: TextView
    lateinit var messageView: TextView
    lateinit var iconView: ImageView
    private var backgroundView: ImageView? = null
    lateinit var actionButton: Button
    lateinit var dudeModel: DudeModel
    private var forceMode = false
    private var layoutVariant = 1
    private var savedViews: HashMap<Any, Any>? = null

    /**
     * In normal mode {SOURCE} becomes "1" and {ADS_TYPE} becomes ApiConstants.nativeType, so
     * ...?src={SOURCE} turns into ...?src=1. A null url throws in that mode.
     */
    private fun openUrl(dudeModel: DudeModel) {
        var urlString: String? = ""
        if (forceMode) {
            urlString = dudeModel!!.url
        } else {
            // Fill the placeholders of the campaign link
            val nativeViaGoogle = "1"
            val nativeTypeString = ApiConstants.nativeType
            urlString = dudeModel?.url!!.replace("{SOURCE}", nativeViaGoogle)
                .replace("{ADS_TYPE}", nativeTypeString)
        }
        AppUtils.openUrl(requireActivity(), urlString)
    }

    override fun onCreateDialog(
        savedInstanceState: Bundle?
    ): Dialog {
        // View
        layoutVariant = AdsHelper.randomBetween(1, 2)
        // The layout name is built from layoutVariant, so variant 2 gives dialog_suggest_app_2.
        // getIdentifier returns 0 when no layout has that name.
        val view = LayoutInflater.from(activity).inflate(
            resources.getIdentifier(
                "dialog_suggest_app_$layoutVariant",
                "layout",
                context!!.packageName
            ), null
        )

        // Init views
        actionButton = view.findViewById<View>(ViewIds.myButtonAction) as Button
        titleView = view.findViewById(ViewIds.myTextViewTitle)
        messageView = view.findViewById(ViewIds.myTextViewDes)
        iconView = view.findViewById(ViewIds.myImageViewIcon)
        // findViewById returns null when the inflated layout lacks this view, so the field is
        // nullable and the check below skips the image.
        backgroundView = view.findViewById(ViewIds.myImageViewBg)
        // One color variant styles both the top background and the action button, so they match.
        val colorVariant = AdsHelper.randomBetween(1, 3)
        if (backgroundView != null) {
            // Layout 2 with color 3 gives bg_top_dialog_2_3.
            val identifier = String.format("bg_top_dialog_%d_%d", layoutVariant, colorVariant)
            backgroundView!!.setImageResource(
                resources.getIdentifier(identifier, "drawable", context!!.packageName)
            )
        }
        view.findViewById<View>(ViewIds.myButtonClose).setOnClickListener(this)
        actionButton.setOnClickListener(this)
        actionButton.setBackgroundResource(
            resources.getIdentifier(
                "button_selector_round_positive_$colorVariant",
                "drawable",
                context!!.packageName
            )
        )

        // Get Dude Data
        dudeModel = arguments!!.getParcelable("key_Data")!!
        // The arguments must hold a non-null DudeModel under key_Data, as newInstance stores it;
        // passing a null model to newInstance makes the read above throw.
        forceMode = arguments!!.getBoolean("KEY_FORCE")

        //Set view
        titleView.text = dudeModel.randomTitle
        messageView.text = dudeModel.randomShortDescription
        actionButton.text = dudeModel.actionButton
        // In force mode no icon is shown and Picasso is not called.
        if (forceMode) {
            iconView.visibility = View.GONE
        } else {
            iconView.visibility = View.VISIBLE
            val smallIcon = dudeModel.smallIcon
            // A missing or empty icon URL loads the placeholder directly. Otherwise the
            // placeholder shows while the image loads and again if loading fails.
            if (smallIcon != null && smallIcon != "") {
                var img = Picasso.get()
                    .load(smallIcon)
                img.placeholder(DefaultValues.placeholderImage)
                img.error(DefaultValues.placeholderImage)
                img.into(iconView)
            } else {
                var img = Picasso.get()
                    .load(DefaultValues.placeholderImage)
                img.into(iconView)
            }
        }

        //Dialog
        val builder = AlertDialog.Builder(activity!!, Styles.dialogTheme)
        builder.setView(view)
        return builder.create()
    }

    override fun onClick(view: View) {
        // The two buttons are told apart by view id, and any other view is ignored.
        if (view.id == ViewIds.myButtonAction) {
            openUrl(dudeModel)
            dismiss()
        } else if (view.id == ViewIds.myButtonClose) {
            dismiss()
        }
    }

    /**
     * Only portrait and landscape trigger the rebuild. Detach followed by attach in one
     * transaction recreates the dialog's view with fresh random variants. Reordering is turned off
     * on API 26 and up so the two steps are not collapsed together. Any exception, such as a
     * commit after state has been saved, is only logged.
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

    /**
     * Called from onDestroyView, and it does nothing while savedViews is null.
     */
    fun clearSavedViews() {
        if (savedViews != null) {
            savedViews!!.clear()
        }
    }

    companion object Factory {
        /**
         * The model and force flag go into the arguments Bundle, so they survive fragment
         * recreation and are read back in onCreateDialog.
         */
        fun newInstance(dudeModel: DudeModel?, forceMode: Boolean): SuggestAppDialog {
            val suggestAppDialog = SuggestAppDialog()
            val args = Bundle()
            args.putParcelable("key_Data", dudeModel)
            args.putBoolean("KEY_FORCE", forceMode)
            suggestAppDialog.arguments = args
            return suggestAppDialog
        }
    }
}
