/*
 * Snackbar helpers that require a non-null view; Snackbar.make walks up from that view to a
 * suitable parent and throws if it finds none.
 */
package preferences

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Shared small helpers that the screens call. */
object ModelDefaults {
    /** Shows text in a snackbar on the view's window for the given Snackbar length. */
    fun showSnackbar(view: View, text: String, duration: Int) {
        Snackbar.make(view, text, duration).show()
    }

    /** Shows text in a long snackbar with one action button that runs [listener]. */
    fun showActionSnackbar(view: View, text: String, action: String, listener: View.OnClickListener) {
        // Tapping the action runs listener and also dismisses the snackbar.
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).setAction(action, listener).show()
    }
}
