/*
 * Shows the database settings screen and fills the read-only row with the stored last-update date.
 * It wires the update row to a click callback and watches the view model's update state to report
 * the result. Today's date is formatted once when the view is created. It is passed to the result
 * callback together with both rows, so a finished update can refresh them.
 */
package prisavo.com.dictionary.offline.ui.settings.sub

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.dictionary.viewmodel.DispatchingCallback
import app.settings.listeners.DatabaseUpdateCallback
import app.ui.helpers.FunctionObserver
import prefs.SharedPreferenceHelper
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import prisavo.com.dictionary.offline.R
import viewmodel.DatabaseSettingsViewModel
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

class DatabaseSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings_database, rootKey)
    }

    lateinit var viewModel: DatabaseSettingsViewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[DatabaseSettingsViewModel::class.java]
        val sharedPreferenceHelper: SharedPreferenceHelper = SharedPreferenceHelper.getInstance(requireContext())
        // Uses the same year-month-day pattern as the stored value and its fallback, so the new
        // date can be saved and shown in the same form.
        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Captured when the view is created, so an update that finishes after midnight still uses
        // the day the screen was opened.
        val newDate = formatter.format(Date())
        val preferenceDbUpdate = findPreference<Preference>("pref_key_database_update")
        val preferenceLastUpdated = findPreference<Preference>("pref_key_database_last_updated_date_read_only")
        preferenceLastUpdated?.let {preferenceLastUpdated ->
            val currentDateDisplay = getString(
                    R.string.settings_database_last_updated_title
                    , sharedPreferenceHelper.preferences.getString("pref_key_database_last_updated_date", "2013-12-15")
            )
            // Only sets the summary (which refreshes the row) when the text actually changed,
            // avoiding a needless redraw.
            if (TextUtils.equals(currentDateDisplay, preferenceLastUpdated.summary).not()) {
                preferenceLastUpdated.summary = currentDateDisplay
            }
        }
        preferenceDbUpdate?.onPreferenceClickListener = DispatchingCallback(1, sharedPreferenceHelper, this)
        // Observed with viewLifecycleOwner so that no result reaches a destroyed view. Either row
        // handed to the callback may be null if the XML does not define it.
        viewModel.databaseUpdateState.observe(
            viewLifecycleOwner,
            FunctionObserver(0, DatabaseUpdateCallback(view, sharedPreferenceHelper, newDate, preferenceLastUpdated, this, preferenceDbUpdate))
        )
    }

}
