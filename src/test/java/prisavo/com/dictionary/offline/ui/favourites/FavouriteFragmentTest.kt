/*
 * Checks the favourites screen under Robolectric by starring phrases straight into the favourite
 * DAO and then opening the screen through ScreenHost. Each test polls with settle until the
 * adapters' lists show the data, which loads asynchronously. Assertions read the English and
 * Sinhala adapters' current lists, the tab visibility, the stored sort preference and the phrase
 * the host records as opened. ScreenHost.reset runs before every test, ahead of any starring.
 */
package prisavo.com.dictionary.offline.ui.favourites

import androidx.recyclerview.widget.ItemTouchHelper
import app.ui.helpers.ScreenHost
import app.ui.helpers.SwipeCallback
import app.ui.helpers.confirm
import app.ui.helpers.openedPhrase
import app.ui.helpers.undo
import data.model.FavouriteModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.SearchPhraseObject
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase

@RunWith(RobolectricTestRunner::class)
class FavouriteFragmentTest {
    /**
     * This is a getter rather than a stored field, so every access goes back through
     * DictionaryDatabase.getInstance for the running application.
     */
    private val dao get() = DictionaryDatabase.getInstance(RuntimeEnvironment.getApplication()).getFavouriteDao()

    /**
     * Inserts one row per phrase with id 0 and blocks until every insert has finished, so the rows
     * exist before the screen opens. In these tests, rows whose source is English show in the
     * English tab and rows whose source is Sinhala show in the Sinhala tab.
     */
    private fun star(source: String, target: String, vararg phrases: String) = runBlocking {
        phrases.forEach { dao.insert(FavouriteModel(0, source, target, it)) }
    }

    @Before
    fun reset() = ScreenHost.reset()

    /**
     * Opens the favourites destination and waits until the English adapter holds rows, so every
     * test stars at least one English phrase before calling this.
     */
    private fun open(): Pair<ScreenHost, FavouriteFragment> {
        val host = ScreenHost(R.id.nav_favourites)
        val fragment = host.fragment as FavouriteFragment
        // Only the English list is waited on. The Sinhala list may still be empty on return, which
        // is why tests with Sinhala rows settle on it again.
        host.settle { fragment.adapterEnglish.currentList.isNotEmpty() }
        return host to fragment
    }

    /**
     * Reads phrases in display order from the adapter's submitted list rather than from the
     * RecyclerView's children, so rows that are off screen are counted too.
     */
    private fun FavouriteFragment.english() = adapterEnglish.currentList.map { it.phrase }
    private fun FavouriteFragment.sinhala() = adapterSinhala.currentList.map { it.phrase }

    @Test
    fun listsTheStarredWordsOfEachLanguageInItsTab() {
        star("English", "Sinhala", "apple", "banana")
        star("Sinhala", "English", "අම්ම")
        val (host, fragment) = open()
        host.settle { fragment.sinhala().isNotEmpty() }

        // The default order shows the later insert first: apple was starred before banana, so
        // banana leads.
        assertEquals(listOf("banana", "apple"), fragment.english())
        assertEquals(listOf("අම්ම"), fragment.sinhala())
        // Tab index 1 is Sinhala. Selecting it hides the English recycler (GONE) and shows the
        // Sinhala one.
        fragment.binding!!.tabLayout.getTabAt(1)!!.select()
        assertEquals(android.view.View.GONE, fragment.binding!!.recyclerEnglish.visibility)
        assertEquals(android.view.View.VISIBLE, fragment.binding!!.recyclerSinhala.visibility)
    }

    @Test
    fun typingInTheSearchFieldFiltersTheShownList() {
        star("English", "Sinhala", "apple", "banana", "pineapple")
        star("Sinhala", "English", "අම්ම", "ගෙදර")
        val (host, fragment) = open()
        host.settle { fragment.sinhala().size == 2 }

        // With submit set to false this only changes the text. The query "APP" matches apple and
        // pineapple regardless of case, and the filtered list keeps the newest-first order, so
        // pineapple comes first.
        fragment.searchView!!.setQuery("APP", false)
        host.settle { fragment.english().size == 2 }
        assertEquals(listOf("pineapple", "apple"), fragment.english())

        // Singlish typed on the Sinhala tab is filtered through the transliteration.
        fragment.binding!!.tabLayout.getTabAt(1)!!.select()
        fragment.searchView!!.setQuery("amma", false)
        host.settle { fragment.sinhala().size == 1 }
        assertEquals(listOf("අම්ම"), fragment.sinhala())
    }

    @Test
    fun theSortMenuOrdersBothWaysAndKeepsTheChoice() {
        star("English", "Sinhala", "banana", "cherry", "apple")
        val (host, fragment) = open()
        host.settle { fragment.english().size == 3 }

        // The sort is applied asynchronously, so settle waits for the exact expected list rather
        // than just the size.
        host.toolbar.menu.performIdentifierAction(R.id.sort_ascending, 0)
        host.settle { fragment.english() == listOf("apple", "banana", "cherry") }
        assertEquals(listOf("apple", "banana", "cherry"), fragment.english())

        host.toolbar.menu.performIdentifierAction(R.id.sort_descending, 0)
        host.settle { fragment.english() == listOf("cherry", "banana", "apple") }
        assertEquals(listOf("cherry", "banana", "apple"), fragment.english())
        // After the descending choice the stored value under the favourites sort key is 2. The
        // next test shows that a stored 1 gives ascending order.
        assertEquals(2, SharedPreferenceHelper.getInstance(host.activity)
            .getInt(0, "pref_key_local_sort_order_method_favorite"))
    }

    @Test
    fun aSavedSortOrderIsAppliedWhenTheListArrives() {
        // The preference is written before the screen exists, so the first list delivered is
        // already ascending even though the insert order was banana, apple, cherry.
        SharedPreferenceHelper.getInstance(RuntimeEnvironment.getApplication())
            .putInt(1, "pref_key_local_sort_order_method_favorite")
        star("English", "Sinhala", "banana", "apple", "cherry")
        val (host, fragment) = open()
        host.settle { fragment.english().size == 3 }

        assertEquals(listOf("apple", "banana", "cherry"), fragment.english())
    }

    @Test
    fun swipingARowDeletesItAndUndoBringsItBack() {
        star("English", "Sinhala", "apple", "banana")
        val (host, fragment) = open()
        host.settle { fragment.english().size == 2 }
        val holder = fragment.binding!!.recyclerEnglish.findViewHolderForAdapterPosition(0)!!

        // Fires the swipe directly on the holder at position 0, which is banana, the newest row.
        // The history test passes 0 as the last argument where this one passes 1.
        SwipeCallback(fragment.adapterEnglish, fragment, 1).onSwiped(holder, ItemTouchHelper.LEFT)
        host.settle { fragment.english().size == 1 }
        assertEquals(listOf("apple"), fragment.english())

        // Undo puts banana back at the head of the list, ahead of apple, as before the swipe.
        host.undo()
        host.settle { fragment.english().size == 2 }
        assertEquals(listOf("banana", "apple"), fragment.english())
    }

    @Test
    fun deleteAllClearsTheFavouritesOfTheShownLanguage() {
        star("English", "Sinhala", "apple", "banana")
        star("Sinhala", "English", "අම්ම")
        val (host, fragment) = open()
        host.settle { fragment.sinhala().isNotEmpty() }

        // Delete-all waits on a dialog that the host confirms. Only the shown tab, English by
        // default, is emptied; the Sinhala favourite survives.
        host.toolbar.menu.performIdentifierAction(R.id.deleteMenu, 0)
        host.confirm()
        host.settle { fragment.english().isEmpty() }
        assertEquals(emptyList<String>(), fragment.english())
        assertEquals(listOf("අම්ම"), fragment.sinhala())
    }

    @Test
    fun tappingARowOpensItsDefinition() {
        star("English", "Sinhala", "apple")
        val (host, fragment) = open()

        // No settle is needed before the click, because open already waited for the English row.
        // The click records source, target and phrase as a SearchPhraseObject.
        fragment.binding!!.recyclerEnglish.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        host.settle()
        assertEquals(SearchPhraseObject("English", "Sinhala", "apple"), host.openedPhrase())
    }
}
