/*
 * Maps integers to ad sizes: fromValue(1) gives Medium, and an unmatched value throws
 * IllegalArgumentException.
 */
package ixbezo.bananaone.ui.widget.medium.model

enum class AdSize(val value: Int) {
  Banner(0),
  Medium(1);

  companion object {
    fun fromValue(value: Int): AdSize {
      AdSize.values().forEach {
        if (it.value == value) {
          return it
        }
      }
      throw IllegalArgumentException()
    }
  }
}
