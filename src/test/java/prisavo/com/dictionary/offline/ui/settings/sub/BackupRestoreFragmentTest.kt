/*
 * Checks that a backup survives emptying the database. One favourite and one history row are
 * inserted, the backup row is clicked, every table is cleared, and the restore row must bring both
 * phrases back. Each click is followed by settle with a condition on a view-model state that is
 * null until the operation reports; the state must then be true.
 */
package prisavo.com.dictionary.offline.ui.settings.sub

import androidx.preference.Preference
import app.ui.helpers.ScreenHost
import data.model.FavouriteModel
import data.model.HistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase

@RunWith(RobolectricTestRunner::class)
class BackupRestoreFragmentTest {

    @Test
    fun backupThenClearThenRestoreBringsFavouritesAndHistoryBack() {
        ScreenHost.reset()
        val screen = ScreenHost(R.id.nav_backup_restore)
        val fragment = screen.fragment as BackupRestoreFragment
        val database = DictionaryDatabase.getInstance(screen.activity)
        // Reads the phrases of both lists on Dispatchers.IO, off the main thread, as a pair of
        // favourites and history.
        fun saved() = runBlocking(Dispatchers.IO) {
            database.getFavouriteDao().getFavouriteList().map { it.phrase } to database.getHistoryDao().getHistoryList().map { it.phrase }
        }
        runBlocking(Dispatchers.IO) {
            database.getFavouriteDao().insert(FavouriteModel(0, "en", "si", "apple"))
            database.getHistoryDao().insert(HistoryEntity(0, "en", "si", "river"))
        }

        fragment.findPreference<Preference>("pref_key_refresh_favourite_history")!!.performClick()
        screen.settle { fragment.viewModel.refreshFavouriteHistoryState.value != null }
        assertEquals(true, fragment.viewModel.refreshFavouriteHistoryState.value)

        // Clearing every table shows that the restore cannot be reading the rows the backup copied
        // from.
        runBlocking(Dispatchers.IO) { database.clearAllTables() }
        assertEquals(emptyList<String>() to emptyList<String>(), saved())

        fragment.findPreference<Preference>("pref_key_restore")!!.performClick()
        screen.settle { fragment.viewModel.restoreState.value != null }
        assertEquals(true, fragment.viewModel.restoreState.value)
        assertEquals(listOf("apple") to listOf("river"), saved())
    }
}
