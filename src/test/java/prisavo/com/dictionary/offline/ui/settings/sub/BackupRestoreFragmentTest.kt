package prisavo.com.dictionary.offline.ui.settings.sub

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import data.model.FavouriteModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase

@RunWith(RobolectricTestRunner::class)
class BackupRestoreFragmentTest {

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", condition())
    }

    @Test
    fun backupThenRestoreBringsTheFavouritesBack() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = BackupRestoreFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val database = DictionaryDatabase.getInstance(activity)
        runBlocking(Dispatchers.IO) { database.clearAllTables() }
        val favourites = database.getFavouriteDao()
        runBlocking(Dispatchers.IO) { favourites.insert(FavouriteModel(0, "en", "si", "apple")) }

        fragment.findPreference<Preference>("pref_key_refresh_favourite_history")!!.performClick()
        waitUntil { fragment.viewModel.refreshFavouriteHistoryState.value != null }
        assertEquals(true, fragment.viewModel.refreshFavouriteHistoryState.value)

        runBlocking(Dispatchers.IO) { favourites.deleteAllFavourite("en") }
        assertTrue(runBlocking(Dispatchers.IO) { favourites.getFavouriteList() }.isEmpty())

        fragment.findPreference<Preference>("pref_key_restore")!!.performClick()
        waitUntil { fragment.viewModel.restoreState.value != null }
        assertEquals(true, fragment.viewModel.restoreState.value)
        assertEquals(listOf("apple"), runBlocking(Dispatchers.IO) { favourites.getFavouriteList() }.map { it.phrase })
    }
}
