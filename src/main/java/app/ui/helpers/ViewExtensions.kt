package app.ui.helpers

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Shows [message] in a snackbar on this view's window for the given Snackbar length. */
fun View.showSnackbar(message: String, duration: Int) {
    Snackbar.make(this, message, duration).show()
}
