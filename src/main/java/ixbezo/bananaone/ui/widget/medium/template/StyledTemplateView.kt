/*
 * TemplateView subclass that recolors the built-in template's text for light or dark themes when
 * applyStyles triggers updateStyle. It keeps its own AttrModel to tell whether a custom layout is
 * in use, while the theme is read from the model inside the applied TemplateStyles.
 */
package ixbezo.bananaone.ui.widget.medium.template

import android.content.Context
import androidx.core.content.ContextCompat
import ixbezo.bananaone.ui.widget.medium.model.AttrModel
import ixbezo.bananaone.ui.widget.medium.model.Theme
import ixbezo.bananaone.view.ColorIds

class StyledTemplateView(context: Context, attrModel: AttrModel?, type: Int) :
  TemplateView(context, type) {
  /**
   * Forced with !!, so passing a null model throws during construction.
   */
  var attrModel: AttrModel? = attrModel!!

  override fun updateStyle() {

    // layoutId -1 means the built-in template is in use; a custom layout keeps its own colors and
    // is only redrawn. The sponsored view is not colored here, since TemplateView's init hides it.
    if (attrModel!!.layoutId == -1) {
      if (styles!!.attrModel!!.theme == Theme.Light) {
        primaryView!!.setTextColor(
          ContextCompat.getColor(
            context,
            ColorIds.primaryTextLight
          )
        )
        if (tertiaryView != null) tertiaryView!!.setTextColor(
          ContextCompat.getColor(
            context,
            ColorIds.tertiaryTextLight
          )
        )
        secondaryView!!.setTextColor(ContextCompat.getColor(context, ColorIds.secondaryTextLight))
        callToActionView!!.setTextColor(ContextCompat.getColor(context, ColorIds.ctaTextLight))
      } else {
        primaryView!!.setTextColor(
          ContextCompat.getColor(
            context,
            ColorIds.primaryTextDark
          )
        )
        if (tertiaryView != null) tertiaryView!!.setTextColor(
          ContextCompat.getColor(
            context,
            ColorIds.tertiaryTextDark
          )
        )
        secondaryView!!.setTextColor(ContextCompat.getColor(context, ColorIds.secondaryTextDark))
        callToActionView!!.setTextColor(ContextCompat.getColor(context, ColorIds.ctaTextDark))
      }
    }
    invalidate()
    requestLayout()
  }
}
