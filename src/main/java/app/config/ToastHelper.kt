/*
 * Shows long toasts at the bottom centre, 70 pixels up, reusing one Toast for every message. The
 * Toast is built from the first context passed to getInstance. Each showMessage replaces its text
 * and shows it again.
 */
package app.config

import android.content.Context
import android.view.Gravity
import android.widget.Toast

class ToastHelper(context: Context?) {

    init {
        toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
        toast!!.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 70)
    }

    fun showMessage(message: String?) {
        toast!!.setText(message)
        toast!!.duration = Toast.LENGTH_LONG
        toast!!.show()
    }

    companion object factory {
        private var toast: Toast? = null
        private var instance: ToastHelper? = null

        fun getInstance(context: Context?): ToastHelper? {
            if (instance == null) {
                instance = ToastHelper(context)
            }
            return instance
        }
    }

}
