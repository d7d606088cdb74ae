package app.callbacks

import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.inmobi.media.E8
import com.inmobi.media.x2_2
import compat.CompatDialog
import infodialog.InfoDialogHolder
import messagedialog.MessageDialogHolder
import popup.PopupDialog
import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment
import prisavo.com.dictionary.offline.ui.main.MainActivity
import textfield.ClearTextDelegate
import textfield.IconClickDelegate
import textfield.PasswordToggleDelegate

/**
 * Un [View.OnClickListener] que, según [kind], despacha la pulsación al objeto [target].
 */
class ClickDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Each kind fixes the type that target must have. A mismatch throws ClassCastException
        // only when the click happens, not when the listener is built.
        when (kind) {
            0 -> { val p1 = target as E8?; E8.a(p1, v) }
            1 -> { val p1 = target as x2_2?; x2_2.a(p1, v) }
            2 -> { val directions = target as NavDirections?; Navigation.c(directions, v) }
            3 -> {
                val delegate = target as ClearTextDelegate
                val editText = delegate.editText
                // With no field attached, the click does nothing, and the icon state is not
                // refreshed either.
                if (editText != null) {
                    editText.text?.clear()
                    delegate.refreshIconState()
                }
            }
            4 -> { val delegate = target as IconClickDelegate; delegate.handleIconClick() }
            5 -> {
                val delegate = target as PasswordToggleDelegate
                val editText = delegate.editText
                if (editText != null) {
                    // The cursor position is read before the transformation method is swapped and
                    // restored afterwards, because changing the method can move the cursor.
                    val selectionEnd = editText.selectionEnd
                    val current = delegate.editText
                    // Plain text is shown only when masking is currently on. Any other method, or
                    // none, switches to masking.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        delegate.editText.transformationMethod = null
                    } else {
                        delegate.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when there is no selection, and that value is not passed
                    // to setSelection.
                    if (selectionEnd >= 0) {
                        delegate.editText.setSelection(selectionEnd)
                    }
                    delegate.refreshIconState()
                }
            }
            6 -> {
                (target as com.google.android.material.datepicker.l_2).g()
                throw NullPointerException()
            }
            7 -> { val action = target as () -> Any?; action() }
            8 -> { val dialog = target as CompatDialog; dialog.dismiss() }
            9 -> { val dialog = target as PopupDialog; dialog.dismiss() }
            10 -> { val activity = target as DictionaryFragment; (activity.activity as MainActivity).toggleDrawer() }
            // Kind 11 and the fallback throw if the holder's dialog is null.
            11 -> { val holder = target as MessageDialogHolder; holder.dialog!!.dismiss() }
            else -> { val holder = target as InfoDialogHolder; holder.dialog!!.dismiss() }
        }
    }
}
