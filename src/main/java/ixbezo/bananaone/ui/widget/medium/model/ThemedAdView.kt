/*
 * Adds theme-based text coloring to SmartAdLayout. applyThemeColors finds the ad's text views by
 * id and sets light or dark colors according to attrModel.theme. Subclasses pass it an inflated ad
 * view, and defaultLayout names a template layout they can use.
 */
package ixbezo.bananaone.ui.widget.medium.model

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import ixbezo.bananaone.view.ColorIds
import ixbezo.bananaone.view.LayoutIds
import ixbezo.bananaone.view.ViewIds

abstract class ThemedAdView : SmartAdLayout {

  /**
   * Only the model-based constructor is exposed, so SmartAdLayout's attribute-reading path is not
   * reachable through this class.
   */
  constructor(context: Context?, attrModel: AttrModel?) : super(context, attrModel) {}

  protected var defaultLayout = LayoutIds.defaultTemplate

  /**
   * The primary, sponsored, secondary and call-to-action views are dereferenced without checks, so
   * the layout must contain them. The tertiary view is optional and is skipped when absent.
   */
  protected fun applyThemeColors(adView: View) {
    val primaryField = adView.findViewById<TextView>(ViewIds.primaryText)
    val sponsoredTvField = adView.findViewById<TextView>(ViewIds.sponsoredText)
    val secondaryField = adView.findViewById<TextView>(ViewIds.secondaryText)
    val ctaButton = adView.findViewById<TextView>(ViewIds.ctaButton)
    val tertiaryField: TextView? = adView.findViewById<TextView>(ViewIds.tertiaryText)
    // Only Light selects the light palette; any other theme, which here means Dark, gets the dark
    // one.
    if (attrModel!!.theme == Theme.Light) {
      primaryField.setTextColor(
        ContextCompat.getColor(
          context,
          ColorIds.primaryTextLight
        )
      )
      secondaryField.setTextColor(ContextCompat.getColor(context, ColorIds.secondaryTextLight))
      sponsoredTvField.setTextColor(ContextCompat.getColor(context, ColorIds.sponsoredTextLight))
      ctaButton.setTextColor(ContextCompat.getColor(context, ColorIds.ctaTextLight))
      tertiaryField?.setTextColor(ContextCompat.getColor(context, ColorIds.tertiaryTextLight))
    } else {
      primaryField.setTextColor(
        ContextCompat.getColor(
          context,
          ColorIds.primaryTextDark
        )
      )
      secondaryField.setTextColor(ContextCompat.getColor(context, ColorIds.secondaryTextDark))
      sponsoredTvField.setTextColor(ContextCompat.getColor(context, ColorIds.sponsoredTextDark))
      ctaButton.setTextColor(ContextCompat.getColor(context, ColorIds.ctaTextDark))
      tertiaryField?.setTextColor(ContextCompat.getColor(context, ColorIds.tertiaryTextDark))
    }
  }
}
