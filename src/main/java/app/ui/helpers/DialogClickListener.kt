/*
 * Runs the confirmed action of a dialog's button, chosen by kind: clearing history for a history
 * screen's source language, resetting a settings screen's preferences and ad consent, or deleting
 * all favourites for a favourites screen's current language. target is cast to the fragment type
 * that each branch expects, so a mismatched pair throws ClassCastException only when the button is
 * pressed. Database work is launched on Dispatchers.IO in the fragment's view model scope, and the
 * dialog is dismissed at once without waiting for that work to finish.
 */
package app.ui.helpers

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.ads.ConsentManager
import prefs.SharedPreferenceHelper
import com.google.android.material.snackbar.BaseTransientBottomBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import preferences.ModelDefaults
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.favourites.FavouriteFragment
import prisavo.com.dictionary.offline.ui.history.HistoryFragment
import prisavo.com.dictionary.offline.ui.main.MainActivity
import prisavo.com.dictionary.offline.ui.settings.SettingsFragment

/**
 * Dialog button listener; [kind] selects the action run on [target].
 */
class DialogClickListener(
    private val target: Any,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    /**
     * which is ignored.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The button index (which) plays no part here. Only kind picks the branch, and any kind
        // other than 0 and 1, such as 3, lands in the favourites branch.
        when (kind) {
            0 -> {
                val fragment = target as HistoryFragment
                val viewModel = fragment.viewModel
                val source = fragment.sourceLanguage
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.clearHistory(source)
                }
                dialog.dismiss()
            }

            1 -> {
                val fragment = target as SettingsFragment
                val sp =
                    SharedPreferenceHelper.getInstance(
                        fragment.requireContext(),
                    )
                // Both usage values are read before the clear below, which would otherwise wipe
                // them. The date is read through the raw preferences, with a fallback for when the
                // key is absent.
                val charCount: Number? = sp.getInt(0, "pref_key_translation_char_count")
                val lastUsed: String? = sp.preferences.getString("pref_key_translation_last_used_date", "2022-12-31")
                sp.editor.clear().apply()
                // Consent information is reset after the preferences are cleared and before the
                // two saved usage values are written back.
                ConsentManager
                    .getInstance(
                        fragment.requireContext(),
                    ).consentInformation
                    .reset()
                // Keep the translation usage counters across the reset
                if (lastUsed != null) {
                    sp.putString("pref_key_translation_last_used_date", lastUsed)
                }
                if (charCount != null) {
                    sp.putInt(charCount.toInt(), "pref_key_translation_char_count")
                }
                (fragment.requireActivity() as MainActivity).maybeShowInterstitial(true)
                // The confirmation is shown on the settings fragment's view, so requireView()
                // throws IllegalStateException if that view is already gone.
                ModelDefaults.showSnackbar(
                    fragment.requireView(),
                    fragment.getString(
                        R.string.cleared_successfully,
                    ),
                    BaseTransientBottomBar.LENGTH_SHORT,
                )
            }

            else -> {
                val fragment = target as FavouriteFragment
                val viewModel = fragment.viewModel
                val source = fragment.currentLanguage
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.deleteAllFavourites(source)
                }
                dialog.dismiss()
            }
        }
    }
}
