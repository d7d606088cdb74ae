/*
 * Handles a database update response. On success it shows the response text, saves lastUpdatedDate
 * and refreshes that preference's summary; on failure it shows the error. In both cases the check
 * preference is disabled afterwards.
 */
package app.settings.listeners

import android.text.TextUtils
import android.view.View
import androidx.preference.Preference
import app.usage.CommonApiResponseObject
import preferences.ModelDefaults
import prisavo.com.dictionary.offline.ui.settings.sub.DatabaseSettingsFragment
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R

class DatabaseUpdateCallback (val view: View,
                               val preferenceStore: SharedPreferenceHelper,
                               val lastUpdatedDate: String?,
                               val lastUpdatedPreference: Preference?,
                               val fragment: DatabaseSettingsFragment,
                               val checkPreference: Preference?
): (Any?) -> Unit {

    override fun invoke(result: Any?) {
        result as CommonApiResponseObject
        if (result.isSuccessful) {
            ModelDefaults.showSnackbar(view, result.response.toString(), -1)
            // On success lastUpdatedDate must be non-null, or !! throws before the summary is
            // updated.
            preferenceStore.putString("pref_key_database_last_updated_date", lastUpdatedDate!!)

            lastUpdatedPreference?.apply apply@{
                val newSummary = this@DatabaseUpdateCallback.fragment.getString(R.string.settings_database_last_updated_title, lastUpdatedDate)
                // TextUtils.equals treats two nulls as equal, so the summary is reassigned only
                // when its text really differs.
                if (!TextUtils.equals(newSummary, summary)) {
                    summary = newSummary
                }
            }
        } else ModelDefaults.showSnackbar(view, result.error, -1)

        checkPreference?.apply apply@{
            if (isEnabled) {
                isEnabled = false
            }
        }

        return Unit
    }

}
