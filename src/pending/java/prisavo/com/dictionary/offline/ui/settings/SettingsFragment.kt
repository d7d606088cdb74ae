package prisavo.com.dictionary.offline.ui.settings

import about.AboutDialogFragment
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import helpers.DialogClickListener
import j.d_2
import j.g_2
import prisavo.com.dictionary.offline.R
import preferences.ModelDefaults
import y0.r_2

/**
 * Root settings screen; category rows open sub-screens through navigation actions, and the rest
 * open dialogs or an email chooser.
 */
class SettingsFragment : r_2() {

    override fun g(rootKey: String?) {
        i(R.xml.preferences, rootKey)
    }

    /**
     * Handles a row tap by preference key, then still defers to the superclass so its default
     * handling runs as well.
     */
    override fun h(preference: Preference): Boolean {
        when (preference.k_2) {
            "pref_key_backup_restore" -> navigateTo(ActionOnlyNavDirections(R.id.action_to_backup_restore))
            "pref_key_database" -> navigateTo(ActionOnlyNavDirections(R.id.action_to_database_settings))
            "pref_key_extras" -> navigateTo(ActionOnlyNavDirections(R.id.action_to_dictionary_extras))
            "pref_key_font" -> navigateTo(ActionOnlyNavDirections(R.id.action_to_font_settings))
            "pref_key_general" -> navigateTo(ActionOnlyNavDirections(R.id.action_to_general_settings))
            "pref_key_privacy" -> navigateTo(ActionOnlyNavDirections(R.id.action_to_privacy))
            "pref_key_ui" -> navigateTo(ActionOnlyNavDirections(R.id.action_to_ui_settings))
            "pref_key_about" -> {
                AboutDialogFragment().show(childFragmentManager, "AboutDialogFragment")
            }
            "pref_key_default_settings" -> {
                val builder = H2.b_2(requireContext(), 0)
                val params = builder.c as d_2
                params.e = getString(R.string.settings_restore_defaults)
                params.g = getString(R.string.settings_restore_defaults_dialog_message)
                params.c = R.drawable.ic_restore_24dp
                builder.v(getString(R.string.restore), DialogClickListener(this, 1))
                builder.u(getString(R.string.cancel), null)
                // Kept in a field so onDestroyView can dismiss it; a dialog still showing after
                // the view is gone would outlive its window.
                dialog = builder.b()
                dialog?.show()
            }
            "pref_key_feedback" -> {
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    // This MIME type steers the chooser toward mail apps rather than every app
                    // that accepts plain text.
                    intent.type = "message/rfc822"
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.feedback_email)))
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject))
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_body))
                    startActivity(Intent.createChooser(intent, getString(R.string.feedback_send_email_title)))
                } catch (e: ActivityNotFoundException) {
                    ModelDefaults.showSnackbar(requireView(), getString(R.string.feedback_no_email_apps_error_msg), BaseTransientBottomBar.LENGTH_LONG)
                    // Reporting is wrapped separately so a failure inside Crashlytics cannot
                    // escape from the tap handler.
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (e: Exception) {
                        e.message!!
                    }
                }
            }
            else -> print(preference.k_2)
        }
        return super.h(preference)
    }

    /**
     * Navigation can throw when the controller is not at the expected destination, for example
     * after a quick double tap; the error is reported and the tap is dropped.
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

    var dialog: g_2? = null

    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
    }

}
