/*
 * Builds a titled AlertDialog that lists the abbreviation_list string array with an OK button. The
 * list has no click listener, so its items only display, and OK closes the dialog.
 */
package app.abbreviation

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import prisavo.com.dictionary.offline.R

/** The definition menu's list of the part-of-speech abbreviations that the definitions show. */
class AbbreviationDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.abbreviations_title)
            .setItems(R.array.abbreviation_list, null)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
