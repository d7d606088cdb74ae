package prisavo.com.dictionary.offline.ui.settings.sub

import ads.AdsManager
import android.os.Bundle
import android.view.View
import prisavo.com.dictionary.offline.R
import y0.r_2

/**
 * Privacy screen; the ads consent row is hidden when no consent is needed.
 */
class PrivacySettingsFragment : r_2() {

    override fun g(rootKey: String?) {
        i(R.xml.settings_privacy, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 1: consent not required
        if (AdsManager.getInstance(requireContext()).consentInformation.consentStatus == 1) {
            val preference = f("pref_key_ads_preference")
            preference?.let { preference -> b.g.z(preference) }
        }
    }

}
