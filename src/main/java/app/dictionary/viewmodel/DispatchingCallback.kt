package app.dictionary.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.preference.Preference
import app.usage.CommonApiResponseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.ui.settings.sub.DatabaseSettingsFragment

/**
 * Callback that runs one of several behaviours, chosen by [dispatchId]; the project uses id 1, the
 * database screen's update row (the other ids were library internals and the older drawer handler).
 */
class DispatchingCallback(val dispatchId: Int, val param1: Any?, val param2: Any?) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        val helper = param1 as SharedPreferenceHelper
        val fragment = param2 as DatabaseSettingsFragment
        // If the key is absent, "2013-12-15" is used as the last update date, so the update check
        // still runs.
        val lastUpdatedDate = helper.preferences.getString("pref_key_database_last_updated_date", "2013-12-15")
        if (lastUpdatedDate != null) {
            val viewModel = fragment.viewModel
            val status = CommonApiResponseObject(response = "")
            // The check runs on the IO dispatcher, off the main thread.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.checkDatabaseUpdate(lastUpdatedDate, status)
            }
        }
        return true
    }
}
