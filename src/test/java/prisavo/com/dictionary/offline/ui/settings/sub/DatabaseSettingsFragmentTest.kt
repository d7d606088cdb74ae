/*
 * Runs the database update from its settings screen after seeding an older last-updated date.
 * Afterwards the summary must show today's date, the stored date must be today, and the update row
 * must be disabled. The dictionary must also have gained exactly the rows the server reported as
 * changed since the seeded date.
 */
package prisavo.com.dictionary.offline.ui.settings.sub

import androidx.preference.Preference
import api.server.StandInServer
import app.ui.helpers.ScreenHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DatabaseSettingsFragmentTest {

    @Test
    fun updateAppliesTheServersChangedRowsAndShowsTheNewDate() {
        // Reading baseUrl initialises the StandInServer object before the screen is built.
        StandInServer.baseUrl
        ScreenHost.reset()
        val screen = ScreenHost(R.id.nav_database_settings)
        val prefs = SharedPreferenceHelper.getInstance(screen.activity)
        prefs.putString("pref_key_database_last_updated_date", "2024-01-01")
        val fragment = screen.fragment as DatabaseSettingsFragment
        val update = fragment.findPreference<Preference>("pref_key_database_update")!!
        val lastUpdated = fragment.findPreference<Preference>("pref_key_database_last_updated_date_read_only")!!
        // Uses the same pattern as the stored date, in the default locale, so the two compare as
        // plain strings.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

        update.performClick()
        val shown = fragment.getString(R.string.settings_database_last_updated_title, today)
        // The update finishes off the main thread, so settle is given the expected summary as its
        // condition.
        screen.settle { lastUpdated.summary == shown }
        assertEquals(shown, lastUpdated.summary)
        assertEquals(today, prefs.preferences.getString("pref_key_database_last_updated_date", null))
        assertFalse(update.isEnabled)

        // Rows after 2024-01-01: harbour (an update of a row this sample lacks, so added), lagoon (added).
        val dao = DictionaryDatabase.getInstance(screen.activity).getDictionaryDao()
        val added = runBlocking(Dispatchers.IO) {
            // Counts the Sinhala definitions each word now has; the 0 for abacus shows that no row
            // was added beyond the changed ones.
            listOf("harbour", "lagoon", "abacus").map { dao.getSinhalaDefinitionsForWidgetEnglish(it).size }
        }
        assertEquals(listOf(1, 1, 0), added)
    }
}
