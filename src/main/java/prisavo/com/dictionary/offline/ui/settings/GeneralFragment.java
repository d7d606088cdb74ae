/*
 * Shows the general settings rows inflated from pref_general; the preference library reads and
 * writes their values in the default shared preferences.
 */
package prisavo.com.dictionary.offline.ui.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import prisavo.com.dictionary.offline.R;

/**
 * ************* GENERAL FRAGMENT ****************
 * The general settings (start-up dictionary, search box and phrase, history, online definition,
 * pronunciation, exit confirmation); once an inner class of the older PreferencesActivity.
 */
public class GeneralFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // rootKey lets a nested screen of the XML be shown on its own.
        setPreferencesFromResource(R.xml.pref_general, rootKey);
    }
}
