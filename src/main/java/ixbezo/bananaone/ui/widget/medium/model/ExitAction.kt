/*
 * Maps integers to exit actions: fromValue(2) gives Message, and any value outside 0 to 2 throws
 * IllegalArgumentException.
 */
package ixbezo.bananaone.ui.widget.medium.model

enum class ExitAction(val value: Int) {
  Normal(0),
  Exit(1),
  Message(2);

  companion object {
    fun fromValue(value: Int): ExitAction {
      ExitAction.values().forEach {
        if (it.value == value) {
          return it
        }
      }
      throw IllegalArgumentException()
    }
  }
}
