/*
 * Fills an in-memory Room database with the dictionary rows that the setup view model extracts
 * from the app's asset archive, then checks each DAO's answers for known words. Every DAO call
 * goes through io, which blocks the test until the query completes, so each assertion sees the
 * finished result.
 */
package app.billing.db

import androidx.paging.PagingSource
import androidx.room.Room
import data.model.FavouriteModel
import data.model.HistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase
import setup.database.DatabaseSetupViewModel

/** The queries of the search, definition, favourites and history screens, over the shipped data. */
@RunWith(RobolectricTestRunner::class)
class DictionaryDaoTest {
    private lateinit var db: DictionaryDatabase

    @Before
    fun fillFromTheShippedAsset() {
        val app = RuntimeEnvironment.getApplication()
        val setup = DatabaseSetupViewModel(app)
        // The archive is extracted before readDictionaryList reads it; a null list fails setup at
        // the !!.
        DatabaseSetupViewModel.extractAssetArchive(setup)
        val entries = DatabaseSetupViewModel.readDictionaryList(setup)!!
        // Kept in memory, so each test starts with only the asset rows and close() in @After
        // discards them.
        db = Room.inMemoryDatabaseBuilder(app, DictionaryDatabase::class.java).build()
        io { db.getDictionaryDao().insertMultiple(entries) }
    }

    @After
    fun close() = db.close()

    /**
     * Room rejects queries on the main thread, so they run on Dispatchers.IO while runBlocking
     * waits for the result.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Adds 10 to every character's code; the Sinhala-side suggestion and lookup queries take and
     * return text in this shifted form, while getSinhala on the definition results gives plain
     * Sinhala.
     */
    private fun shifted(sinhala: String) = sinhala.map { it + 10 }.joinToString("")

    @Test
    fun prefixSearchListsEachWordOnceInOrder() {
        val dao = db.getDictionaryDao()
        // The pattern is a SQL LIKE prefix: "s%" matches every English word beginning with s, each
        // listed once and in alphabetical order.
        assertEquals(listOf("school", "see", "she", "sleep", "slowly", "small", "sun"), io { dao.getEnglishSuggestions("s%") })
        assertEquals(listOf(shifted("මම"), shifted("මල"), shifted("මව"), shifted("මිතුරා"), shifted("මුදල්")), io { dao.getSinhalaSuggestions(shifted("ම") + "%") })
        // The filtered list is a PagingSource, so the test loads it directly with a refresh of up
        // to 10 items from a null key.
        val page = io {
            dao.getFilteredEnglishWords("f%").load(PagingSource.LoadParams.Refresh(null, 10, false))
        } as PagingSource.LoadResult.Page
        assertEquals(listOf("father", "flower", "food", "friend"), page.data.map { it.english })
    }

    @Test
    fun lookupsGiveEveryMeaningAndTheNeighbouringWords() {
        val dao = db.getDictionaryDao()
        assertEquals(listOf("ජලය", "වතුර"), io { dao.getSinhalaDefinitionsForEnglish("water") }.map { it.getSinhala })
        assertEquals(listOf("book"), io { dao.getEnglishDefinitionsForSinhala(shifted("පොත")) }.map { it.english })
        assertEquals("adj.", io { dao.getSinhalaDefinitionsForWidgetEnglish("good") }.single().abbreviation)
        // Neighbours follow alphabetical order (village, water, we); a word not in the list gives
        // null rather than the nearest entry.
        assertEquals("we", io { dao.getNextEnglishWord("water") })
        assertEquals("village", io { dao.getPreviousEnglishWord("water") })
        assertNull(io { dao.getNextEnglishWord("not a word") })
    }

    @Test
    fun favouritesAreKeptNewestFirstAndRemovedBySourceLanguage() {
        val dao = db.getFavouriteDao()
        io { dao.insert(FavouriteModel(0, "English", "Sinhala", "water")) }
        io { dao.insert(FavouriteModel(0, "English", "Sinhala", "book")) }
        io { dao.insert(FavouriteModel(0, "Sinhala", "English", "පොත")) }
        // Listed newest first: the Sinhala favourite inserted last heads the list.
        assertEquals(listOf("පොත", "book", "water"), io { dao.getFavouriteList() }.map { it.phrase })

        val book = io { dao.getFavourite("English", "Sinhala", "book") }
        // delete returns the number of rows removed, here 1; deleteAllFavourite("English") then
        // drops only the rows whose source language is English.
        assertEquals(1, io { dao.delete(book) })
        io { dao.deleteAllFavourite("English") }
        assertEquals(listOf("පොත"), io { dao.getFavouriteList() }.map { it.phrase })
    }

    @Test
    fun historyIsKeptNewestFirstAndCleared() {
        val dao = db.getHistoryDao()
        // insert returns the new row id, which is used to rebuild an identical entity so delete
        // can find that row.
        val firstId = io { dao.insert(HistoryEntity(0, "English", "Sinhala", "moon")) }
        io { dao.insert(HistoryEntity(0, "English", "Sinhala", "sun")) }
        assertEquals(listOf("sun", "moon"), io { dao.getHistoryList() }.map { it.phrase })

        assertEquals(1, io { dao.delete(HistoryEntity(firstId.toInt(), "English", "Sinhala", "moon")) })
        // Both remaining entries are English-sourced, so clearing English empties the history.
        io { dao.deleteAllHistory("English") }
        assertEquals(emptyList<HistoryEntity>(), io { dao.getHistoryList() })
    }
}
