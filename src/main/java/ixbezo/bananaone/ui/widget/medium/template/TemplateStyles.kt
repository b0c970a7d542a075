/*
 * Holds the AttrModel that template views read when they style themselves. The builder fills a
 * single instance, and build returns that same instance on every call.
 */
package ixbezo.bananaone.ui.widget.medium.template

import ixbezo.bananaone.ui.widget.medium.model.AttrModel

class TemplateStyles {

  var attrModel: AttrModel? = null

  class Builder {

    private val styles = TemplateStyles()

    fun withAttrModel(attrModel: AttrModel?): Builder {
      styles.attrModel = attrModel
      return this
    }

    fun build(): TemplateStyles {
      return styles
    }
  }
}
