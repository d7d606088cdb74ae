/*
 * Shows the top-level settings screen from a preferences XML and turns taps on its rows into
 * actions. Most rows navigate to a sub-screen through the navigation controller. One row shows an
 * about dialog, one asks for confirmation before restoring defaults, and one opens an email
 * chooser for feedback. Failures in navigation and in starting the chooser are caught and reported
 * to Crashlytics instead of crashing. The confirmation dialog is kept in a field so that
 * onDestroyView can dismiss it along with the view.
 */
package prisavo.com.dictionary.offline.ui.settings

import app.dictionary.about.AboutDialogFragment
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.helpers.DialogClickListener
import androidx.appcompat.app.AlertDialog
import prisavo.com.dictionary.offline.R
import preferences.ModelDefaults
import androidx.preference.PreferenceFragmentCompat

class SettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }

    /**
     * Dispatches on the preference key, and keys without their own branch go to the else branch.
     * Each branch runs its action first. The base implementation's result is then returned in
     * every case, so the library still handles any fragment or intent set on the preference
     * itself.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "pref_key_backup_restore" -> navigateTo(ActionOnlyNavDirections(R.id.action_to_backup_restore))
            "pref_key_database" -> navigateTo(ActionOnlyNavDirections(R.id.action_to_database_settings))
            "pref_key_extras" -> navigateTo(ActionOnlyNavDirections(R.id.action_to_dictionary_extras))
            "pref_key_font" -> navigateTo(ActionOnlyNavDirections(R.id.action_to_font_settings))
            "pref_key_general" -> navigateTo(ActionOnlyNavDirections(R.id.action_to_general_settings))
            "pref_key_privacy" -> navigateTo(ActionOnlyNavDirections(R.id.action_to_privacy))
            "pref_key_ui" -> navigateTo(ActionOnlyNavDirections(R.id.action_to_ui_settings))
            "pref_key_about" -> {
                // Uses the child fragment manager, so the dialog is tied to this fragment rather
                // than to the activity.
                AboutDialogFragment().show(childFragmentManager, "AboutDialogFragment")
            }
            "pref_key_default_settings" -> {
                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle(getString(R.string.settings_restore_defaults))
                builder.setMessage(getString(R.string.settings_restore_defaults_dialog_message))
                builder.setIcon(R.drawable.ic_restore_24dp)
                // Only the positive button gets a listener. Cancel passes null, so tapping it just
                // closes the dialog.
                builder.setPositiveButton(getString(R.string.restore), DialogClickListener(this, 1))
                builder.setNegativeButton(getString(R.string.cancel), null)
                // Stored in the field so that onDestroyView can dismiss it if the view goes away
                // while the dialog is showing. A new dialog replaces the field on each tap, so
                // only the latest one is tracked.
                dialog = builder.create()
                dialog?.show()
            }
            "pref_key_feedback" -> {
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    // The message/rfc822 MIME type limits matching to apps that declare they
                    // handle email messages.
                    intent.type = "message/rfc822"
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.feedback_email)))
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject))
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_body))
                    startActivity(Intent.createChooser(intent, getString(R.string.feedback_send_email_title)))
                } catch (e: ActivityNotFoundException) {
                    ModelDefaults.showSnackbar(requireView(), getString(R.string.feedback_no_email_apps_error_msg), BaseTransientBottomBar.LENGTH_LONG)
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (e: Exception) {
                        e.message!!
                    }
                }
            }
            else -> print(preference.key)
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Navigates with a direction that carries no arguments. Any exception, for example an action
     * that cannot be reached from the current destination, is reported rather than thrown, so a
     * failed tap leaves the user on this screen.
     */
    fun navigateTo(directions: ActionOnlyNavDirections) {
        try {
            findNavController().navigate(directions)
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.message!!
            }
        }
    }

    /**
     * Null until the restore-defaults dialog is first built.
     */
    var dialog: AlertDialog? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps a dialog that is still showing from outliving the fragment's view.
        dialog?.dismiss()
    }

}
