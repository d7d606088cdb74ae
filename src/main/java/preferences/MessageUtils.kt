/*
 * Wraps Snackbar creation so that callers holding a nullable view need no check of their own; the
 * duration is passed straight through.
 */
package preferences

import android.view.View
import com.google.android.material.snackbar.Snackbar

object MessageUtils {
    /** Shows the message in a snackbar on the view for the Snackbar duration given; no view, no message. */
    fun show(view: View?, message: String, duration: Int) {
        if (view != null) Snackbar.make(view, message, duration).show()
    }
}
