/*
 * Mutable settings holder with defaults of layoutId -1, Medium, Light, Normal and color 0.
 */
package ixbezo.bananaone.ui.widget.medium.model

class AttrModel() {

  var layoutId = -1

  var backgroundColor = 0

  var size: AdSize = AdSize.Medium

  var theme: Theme = Theme.Light

  var action: ExitAction = ExitAction.Normal
}
