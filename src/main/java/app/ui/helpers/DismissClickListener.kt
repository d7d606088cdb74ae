/*
 * Dialog button listener that only dismisses the dialog; neither the pressed button nor kind
 * affects what it does.
 */
package app.ui.helpers

import android.content.DialogInterface

/**
 * A dialog's cancel button: closes the dialog and does nothing else. [kind] tells the callers'
 * dialogs apart (0 the History confirmation, 2 the Favourites one).
 */
class DismissClickListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
