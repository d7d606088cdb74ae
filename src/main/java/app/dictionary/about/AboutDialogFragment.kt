/*
 * Builds a Material alert dialog titled with the app name, whose message formats the installed
 * version name into about_text; OK closes it.
 */
package app.dictionary.about

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import prisavo.com.dictionary.offline.R

/** The about dialog of the drawer and the settings: the app's name, version and what it is. */
class AboutDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // The version comes from the package manager's record of this app's own package at run
        // time, with no extra flags.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        return MaterialAlertDialogBuilder(context)
            .setTitle(R.string.app_name)
            .setMessage(getString(R.string.about_text, version))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
