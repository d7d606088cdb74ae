package prisavo.com.dictionary.offline.ui.settings.sub

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import prisavo.com.dictionary.offline.R

/**
 * Font screen: the text size codes (-1 small … 2 largest) that the word list, definition and
 * translator screens read as ints.
 */
class FontSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_font, rootKey)
    }

}
