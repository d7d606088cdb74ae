/*
 * Shows the display settings from pref_ui and listens for changes while visible. A change to a
 * list row with the theme key ends the hosting activity with RESULT_OK and a theme_updated extra.
 */
package prisavo.com.dictionary.offline.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import prisavo.com.dictionary.offline.R;

/**
 * ************* UI FRAGMENT ****************
 * What the screens show (word list, phonetic typing, diacritics, transliteration, abbreviation, word
 * navigation, bottom bar); once an inner class of the older PreferencesActivity.
 */
public class UiFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_ui, rootKey);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so changes are handled only while this
        // screen is in front, and the listener never outlives it.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Null for a key with no row on this screen; instanceof is false for null, so such changes
        // are ignored.
        Preference connectionPref = findPreference(key);
        if (connectionPref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) connectionPref;
            // Finishing with RESULT_OK and "theme_updated" let the older activity's caller recreate
            // itself with the new theme. No row of this screen has that key (no screen reads a theme).
            if (listPref.getKey().equals("prefKey_app_theme")) {
                Intent intent = new Intent();
                intent.putExtra("theme_updated", true);
                // The result must be set before finish, because it is delivered when the activity
                // finishes.
                requireActivity().setResult(Activity.RESULT_OK, intent);
                requireActivity().finish();
            }
        }
    }
}
