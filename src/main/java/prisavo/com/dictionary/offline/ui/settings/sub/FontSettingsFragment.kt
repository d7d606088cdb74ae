/*
 * Shows the font settings through a data store that maps the rows onto the app's own
 * SharedPreferences rather than the default file. Size rows read and write ints directly, while
 * colour rows use strings that the store turns into colour ints and back.
 */
package prisavo.com.dictionary.offline.ui.settings.sub

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import androidx.preference.PreferenceDataStore
import androidx.preference.PreferenceFragmentCompat
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R

/**
 * Font screen: the text size codes (-1 small … 2 largest) and the text colours that the word list,
 * definition and translator screens read as ints.
 */
class FontSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before the XML is inflated, so the rows load their values through this store.
        preferenceManager.preferenceDataStore = FontPreferenceStore(SharedPreferenceHelper.getInstance(requireContext()).preferences)
        setPreferencesFromResource(R.xml.settings_font, rootKey)
    }

    /**
     * The app's settings as this screen's rows see them: sizes as ints, and each colour list's "#AARRGGBB"
     * choice kept as the colour int the screens read (the empty choice removes it: the theme's colour).
     */
    class FontPreferenceStore(private val preferences: SharedPreferences) : PreferenceDataStore() {

        override fun getInt(key: String, defValue: Int): Int = preferences.getInt(key, defValue)

        override fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

        /**
         * A stored -16777216 reads back as "#FF000000"; an absent key returns defValue.
         */
        override fun getString(key: String, defValue: String?): String? =
            if (preferences.contains(key)) String.format("#%08X", preferences.getInt(key, 0)) else defValue

        override fun putString(key: String, value: String?) {
            // Color.parseColor also accepts "#RRGGBB" and stores it as opaque; an unknown string
            // makes it throw IllegalArgumentException.
            if (value.isNullOrEmpty()) preferences.edit().remove(key).apply()
            else preferences.edit().putInt(key, Color.parseColor(value)).apply()
        }
    }
}
