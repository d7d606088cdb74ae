package app.ui.helpers

import android.view.View
import preferences.ModelDefaults

/** Shows [message] in a snackbar on this view's window for the given Snackbar length. */
fun View.showSnackbar(message: String, duration: Int) = ModelDefaults.showSnackbar(this, message, duration)
