/*
 * Maps integers to themes: 0 gives Light, 1 gives Dark, and any other value throws
 * IllegalArgumentException.
 */
package ixbezo.bananaone.ui.widget.medium.model

enum class Theme(val value: Int) {
  Light(0),
  Dark(1);

  companion object {
    fun fromValue(value: Int): Theme {
      Theme.values().forEach {
        if (it.value == value) {
          return it
        }
      }
      throw IllegalArgumentException()
    }
  }
}
