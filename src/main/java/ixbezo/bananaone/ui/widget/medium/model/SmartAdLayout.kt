/*
 * Base LinearLayout that builds an AttrModel during construction and keeps it for subclasses,
 * along with a LayoutInflater and the PrefsStore instance. Instances built in code take a ready
 * model or fall back to defaults. Instances inflated from XML read size, theme, action, layout id
 * and background color from the SmartAdsAttrs styleable. Either way attrModel is non-null once
 * construction finishes, so subclasses dereference it with !!.
 */
package ixbezo.bananaone.ui.widget.medium.model

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.callback.AdCallback
import app.config.PrefsStore
import ixbezo.bananaone.view.ColorIds
import ixbezo.bananaone.view.StyleableAttrs

abstract class SmartAdLayout : LinearLayout {
  protected var layoutInflater: LayoutInflater? = null
  protected var dataCenterSharef: PrefsStore? = null
  protected var attrModel: AttrModel? = null
  var onLoadedResponse: AdCallback? = null

  /**
   * The context must be non-null because it is forced with !! for PrefsStore. A null model is
   * replaced by Medium, Light and the light background, with layoutId -1 meaning no custom layout.
   */
  constructor(context: Context?, attrModel: AttrModel?) : super(context) {
    this.layoutInflater = LayoutInflater.from(context)
    this.dataCenterSharef = PrefsStore.getInstance(context!!)
    if (attrModel != null) {
      this.attrModel = attrModel
    } else {
      this.attrModel = AttrModel()
      this.attrModel!!.layoutId = -1
      this.attrModel!!.size = AdSize.fromValue(1)
      this.attrModel!!.theme = Theme.fromValue(0)
      this.attrModel!!.backgroundColor = ContextCompat.getColor(
        context,
        ColorIds.backgroundLight
      )
    }

  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initAttributes(context, attrs)
  }

  private fun initAttributes(context: Context, attrs: AttributeSet?) {
    this.layoutInflater = LayoutInflater.from(context)
    this.dataCenterSharef = PrefsStore.getInstance(context)
    this.attrModel = AttrModel()
    if (attrs != null) {
      val typedArr = context.obtainStyledAttributes(
        attrs,
        StyleableAttrs.SmartAdsAttrs
      )
      // Absent attributes take the defaults passed here: size 1 (Medium), theme 0 (Light), action
      // 0 (Normal) and layoutId -1. A number outside an enum's range throws from fromValue.
      this.attrModel!!.size = AdSize.fromValue(
        typedArr.getInt(
          StyleableAttrs.SmartAdsAttrs_size,
          1
        )
      )
      this.attrModel!!.theme = Theme.fromValue(
        typedArr.getInt(
          StyleableAttrs.SmartAdsAttrs_theme,
          0
        )
      )
      this.attrModel!!.action = ExitAction.fromValue(
        typedArr.getInt(
          StyleableAttrs.SmartAdsAttrs_action,
          0
        )
      )
      this.attrModel!!.layoutId = typedArr.getResourceId(
        StyleableAttrs.SmartAdsAttrs_layoutId,
        -1
      )
      // An explicit backgroundColor wins; otherwise the theme picks it, so theme=1 with no color
      // gives the dark background.
      if (typedArr.hasValue(StyleableAttrs.SmartAdsAttrs_backgroundColor)) {
        this.attrModel!!.backgroundColor = typedArr.getColor(
          StyleableAttrs.SmartAdsAttrs_backgroundColor,
          ContextCompat.getColor(
            context,
            ColorIds.backgroundLight
          )
        )
      } else if (this.attrModel!!.theme == Theme.Dark) {
        this.attrModel!!.backgroundColor = ContextCompat.getColor(
          context,
          ColorIds.backgroundDark
        )
      } else {
        this.attrModel!!.backgroundColor = ContextCompat.getColor(
          context,
          ColorIds.backgroundLight
        )
      }
      // Returns the TypedArray to the system, so no reads may follow.
      typedArr.recycle()
    } else {
      this.attrModel!!.size = AdSize.Medium
      this.attrModel!!.theme = Theme.Light
      this.attrModel!!.action = ExitAction.Normal
      this.attrModel!!.backgroundColor = ContextCompat.getColor(
        context,
        ColorIds.backgroundLight
      )
      this.attrModel!!.layoutId = -1
    }
  }

}
