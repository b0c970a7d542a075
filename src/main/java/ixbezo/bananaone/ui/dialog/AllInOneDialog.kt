/*
 * Builds a non-cancelable alert dialog that pairs an icon header, title, message and up to three
 * buttons with a native ad panel. The Builder gathers optional values, and create() hands it to
 * the constructor. The init block inflates the binding, wires the buttons, fills in defaults for a
 * missing icon, title or message, and starts loading the ad at once. Because the load can finish
 * before or after the dialog is shown, both the ad callback and show() set the panel's visibility.
 */
package ixbezo.bananaone.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.callback.AdCallback
import app.config.AdsHelper
import ixbezo.bananaone.view.ColorIds
import ixbezo.bananaone.view.DefaultValues
import ixbezo.bananaone.view.StringIds
import ixbezo.bananaone.view.Styles
import ixbezo.bananaone.view.databinding.AllInOneDialogBinding

class AllInOneDialog(allInOneBuilder: Builder) {
    private var adLoading = false
    private val binding: AllInOneDialogBinding
    private val builder: AlertDialog.Builder
    private val dialog: AlertDialog
    /**
     * Five color ids, one of which is picked at random for each dialog as the icon area's
     * background.
     */
    private val colors = intArrayOf(
        ColorIds.iconBackgroundFirst,
        ColorIds.iconBackgroundSecond,
        ColorIds.iconBackgroundThird,
        ColorIds.iconBackgroundFourth,
        ColorIds.iconBackgroundFifth
    )

    init {
        binding = AllInOneDialogBinding.inflate(
            LayoutInflater.from(allInOneBuilder.context),
            null,
            false
        )
        builder = AlertDialog.Builder(allInOneBuilder.context, Styles.alertDialogTheme)
        builder.setView(binding.getRoot())
        // A button is added only when its text is non-null and non-empty, and its listener may
        // still be null. The same rule holds for all three buttons.
        if (allInOneBuilder.positiveText != null && !allInOneBuilder.positiveText!!.isEmpty())
            builder.setPositiveButton(allInOneBuilder.positiveText, allInOneBuilder.positiveListener)

        if (allInOneBuilder.negativeText != null && !allInOneBuilder.negativeText!!.isEmpty())
            builder.setNegativeButton(allInOneBuilder.negativeText, allInOneBuilder.negativeListener)

        if (allInOneBuilder.neutralText != null && !allInOneBuilder.neutralText!!.isEmpty())
            builder.setNeutralButton(allInOneBuilder.neutralText, allInOneBuilder.neutralListener)

        // The dialog is created before the views are filled, but it holds the binding's root view,
        // so the text and icon set below still appear in it.
        dialog = builder.create()
        binding.myNativeAdsLayout.setExit(allInOneBuilder.isExit)
        // The ad can finish loading after show() has run, so the callback updates the panel's
        // visibility itself: it shows the panel on success and removes it on failure.
        binding.myNativeAdsLayout.onLoadedResponse = (object : AdCallback {
            override fun onLoaded() {
                adLoading = false
                binding.myNativeAdsLayout.setVisibility(View.VISIBLE)
            }

            override fun onFailed() {
                adLoading = false
                binding.myNativeAdsLayout.setVisibility(View.GONE)
            }
        })

        // -1 is the Builder's marker for no icon chosen. The default is written back into the
        // builder, so it stays if the same builder creates another dialog.
        if (allInOneBuilder.iconRes == -1)
            allInOneBuilder.setIconRes(DefaultValues.defaultDialogIcon)

        // Random background color for the icon area
        val i = AdsHelper.randomBetween(0, colors.size - 1)

        binding.myLayoutIcon.setVisibility(View.VISIBLE)
        binding.myImageView.setImageResource(allInOneBuilder.iconRes)
        binding.myLayoutIcon.setBackgroundColor(
            ContextCompat.getColor(
                allInOneBuilder.context,
                colors[i]
            )
        )

        // A null or empty title falls back to the default string resource, and the message below
        // follows the same rule.
        if (allInOneBuilder.title != null && !allInOneBuilder.title!!.isEmpty())
            binding.myTextViewTitle.setText(allInOneBuilder.title)
        else
            binding.myTextViewTitle.setText(StringIds.defaultDialogTitle)

        if (allInOneBuilder.message != null && !allInOneBuilder.message!!.isEmpty())
            binding.myTextViewMessage.setText(allInOneBuilder.message)
        else
            binding.myTextViewMessage.setText(StringIds.defaultDialogMessage)

        // Back presses and touches outside the dialog do not dismiss it.
        dialog.setCancelable(false)
        loadAd()
    }

    /**
     * This runs once from init and is public, so callers can ask the ad layout to load again.
     */
    fun loadAd() {
        binding.myNativeAdsLayout.loadAds()
    }

    fun show() {
        // If the ad is not loaded yet, the panel stays hidden until the callback reports success.
        if (binding.myNativeAdsLayout.isLoaded)
            binding.myNativeAdsLayout.setVisibility(View.VISIBLE)
        else
            binding.myNativeAdsLayout.setVisibility(View.GONE)
        dialog.show()
    }

    /**
     * Setters store values only. Nothing is checked until create() passes the builder to the
     * dialog's constructor.
     */
    class Builder(val context: Context) {
        var title: String? = null
            private set
        var message: String? = null
            private set
        var neutralText: String? = null
            private set
        var negativeText: String? = null
            private set
        var positiveText: String? = null
            private set
        var positiveListener: DialogInterface.OnClickListener? = null
            private set
        var negativeListener: DialogInterface.OnClickListener? = null
            private set
        var neutralListener: DialogInterface.OnClickListener? = null
            private set
        var isExit = false
            private set
        var iconRes = -1
            private set

        /**
         * Each call builds a new dialog, which starts its own ad load.
         */
        fun create(): AllInOneDialog {
            return AllInOneDialog(this)
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        /**
         * Unlike the other setters, this one returns nothing, so it cannot be chained.
         */
        fun setIconRes(iconRes: Int) {
            this.iconRes = iconRes
        }

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun setPositiveButton(text: String?, listener: DialogInterface.OnClickListener?): Builder {
            positiveText = text
            positiveListener = listener
            return this
        }

        fun setNegativeButton(text: String?, listener: DialogInterface.OnClickListener?): Builder {
            negativeText = text
            negativeListener = listener
            return this
        }

        fun setNeutralButton(text: String?, listener: DialogInterface.OnClickListener?): Builder {
            neutralText = text
            neutralListener = listener
            return this
        }
    }
}
