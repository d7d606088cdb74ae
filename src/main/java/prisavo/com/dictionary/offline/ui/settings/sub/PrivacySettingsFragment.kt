/*
 * Shows the privacy settings screen and hides its ads preference row depending on the consent
 * status reported by ConsentManager. The check runs in onViewCreated, after onCreatePreferences
 * has inflated the rows.
 */
package prisavo.com.dictionary.offline.ui.settings.sub

import app.ads.ConsentManager
import android.os.Bundle
import android.view.View
import prisavo.com.dictionary.offline.R
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

class PrivacySettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_privacy, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 1: consent not required
        if (ConsentManager.getInstance(requireContext()).consentInformation.consentStatus == 1) {
            val preference = findPreference<Preference>("pref_key_ads_preference")
            // Removing the row from the screen hides it, and the safe call skips the removal when
            // the XML has no such row.
            preference?.let { preference -> preferenceScreen.removePreference(preference) }
        }
    }

}
