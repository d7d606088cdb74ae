/*
 * Checks the history screen the same way as the favourites one: phrases go straight into the
 * history DAO, the screen opens through ScreenHost, and settle polls until the asynchronously
 * loaded adapters match. It covers the per-language tabs, filtering (including Singlish on the
 * Sinhala tab), opening a definition by submitting the query or tapping a row, sorting that
 * persists for later arrivals, swipe-delete with undo, and clearing the shown language.
 * ScreenHost.reset runs before every test, ahead of any inserts.
 */
package prisavo.com.dictionary.offline.ui.history

import androidx.recyclerview.widget.ItemTouchHelper
import app.ui.helpers.ScreenHost
import app.ui.helpers.SwipeCallback
import app.ui.helpers.confirm
import app.ui.helpers.openedPhrase
import app.ui.helpers.undo
import data.model.HistoryEntity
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
class HistoryFragmentTest {
    /**
     * This is a getter, so every access goes back through DictionaryDatabase.getInstance for the
     * running application.
     */
    private val dao get() = DictionaryDatabase.getInstance(RuntimeEnvironment.getApplication()).getHistoryDao()

    /** Records searches the way the definition screen does. */
    private fun search(source: String, target: String, vararg phrases: String) = runBlocking {
        phrases.forEach { dao.insert(HistoryEntity(0, source, target, it)) }
    }

    @Before
    fun reset() = ScreenHost.reset()

    /**
     * Opens the history destination and waits only for the English adapter to fill, so every test
     * records at least one English search first.
     */
    private fun open(): Pair<ScreenHost, HistoryFragment> {
        val host = ScreenHost(R.id.nav_history)
        val fragment = host.fragment as HistoryFragment
        host.settle { fragment.adapterEnglish.currentList.isNotEmpty() }
        return host to fragment
    }

    /**
     * The adapters' list items are cast to HistoryEntity to read the phrase, so any other item
     * type would throw here.
     */
    private fun HistoryFragment.english() = adapterEnglish.currentList.map { (it as HistoryEntity).phrase }
    private fun HistoryFragment.sinhala() = adapterSinhala.currentList.map { (it as HistoryEntity).phrase }

    @Test
    fun listsTheSearchedWordsOfEachLanguage() {
        search("English", "Sinhala", "apple", "banana")
        search("Sinhala", "English", "අම්ම")
        val (host, fragment) = open()
        host.settle { fragment.sinhala().isNotEmpty() }

        // Newest first by default: banana was recorded after apple, so it is listed before it.
        assertEquals(listOf("banana", "apple"), fragment.english())
        assertEquals(listOf("අම්ම"), fragment.sinhala())
        fragment.binding!!.tabLayout.getTabAt(1)!!.select()
        assertEquals(android.view.View.GONE, fragment.binding!!.recyclerEnglish.visibility)
        assertEquals(android.view.View.VISIBLE, fragment.binding!!.recyclerSinhala.visibility)
    }

    @Test
    fun aQueryFiltersTheShownListAndSinglishFiltersTheSinhalaOne() {
        search("English", "Sinhala", "apple", "banana", "pineapple")
        search("Sinhala", "English", "අම්ම", "ගෙදර")
        val (host, fragment) = open()
        host.settle { fragment.sinhala().size == 2 }

        // "APP" matches apple and pineapple regardless of case. Pineapple was recorded last, so it
        // leads the filtered list.
        fragment.searchView!!.setQuery("APP", false)
        host.settle { fragment.english().size == 2 }
        assertEquals(listOf("pineapple", "apple"), fragment.english())

        fragment.binding!!.tabLayout.getTabAt(1)!!.select()
        // On the Sinhala tab the Latin query is transliterated before matching, so amma leaves
        // only one of the two Sinhala rows.
        fragment.searchView!!.setQuery("amma", false)
        host.settle { fragment.sinhala().size == 1 }
        assertEquals(listOf("අම්ම"), fragment.sinhala())

        // An empty query brings back the full Sinhala list in newest-first order, where ගෙදර comes
        // after අම්ම in the inserts and so before it in the list.
        fragment.searchView!!.setQuery("", false)
        host.settle { fragment.sinhala().size == 2 }
        assertEquals(listOf("ගෙදර", "අම්ම"), fragment.sinhala())

        // Submitting the query opens its definition.
        fragment.searchView!!.setQuery("ගෙදර", true)
        host.settle()
        assertEquals(SearchPhraseObject("Sinhala", "English", "ගෙදර"), host.openedPhrase())
    }

    @Test
    fun sortsBothWaysAndKeepsTheChoiceForTheNextList() {
        search("English", "Sinhala", "banana", "cherry", "apple")
        val (host, fragment) = open()
        host.settle { fragment.english().size == 3 }

        // The sort is applied asynchronously, so settle waits for the exact list.
        host.toolbar.menu.performIdentifierAction(R.id.ascendOrder, 0)
        host.settle { fragment.english() == listOf("apple", "banana", "cherry") }
        assertEquals(listOf("apple", "banana", "cherry"), fragment.english())

        host.toolbar.menu.performIdentifierAction(R.id.descendOrder, 0)
        host.settle { fragment.english() == listOf("cherry", "banana", "apple") }
        assertEquals(listOf("cherry", "banana", "apple"), fragment.english())

        // A new search arrives sorted by the stored choice.
        search("English", "Sinhala", "damson")
        host.settle { fragment.english().size == 4 }
        assertEquals(listOf("damson", "cherry", "banana", "apple"), fragment.english())
        assertEquals(2, SharedPreferenceHelper.getInstance(host.activity)
            .getInt(0, "pref_key_local_sort_order_method_history"))
    }

    @Test
    fun swipingARowDeletesItAndUndoPutsItBack() {
        search("English", "Sinhala", "apple", "banana")
        val (host, fragment) = open()
        host.settle { fragment.english().size == 2 }
        val holder = fragment.binding!!.recyclerEnglish.findViewHolderForAdapterPosition(0)!!

        // Swiping right on position 0 removes banana, the newest row. Undo then restores it ahead
        // of apple.
        SwipeCallback(fragment.adapterEnglish, fragment, 0).onSwiped(holder, ItemTouchHelper.RIGHT)
        host.settle { fragment.english().size == 1 }
        assertEquals(listOf("apple"), fragment.english())

        host.undo()
        host.settle { fragment.english().size == 2 }
        assertEquals(listOf("banana", "apple"), fragment.english())
    }

    @Test
    fun clearingTheHistoryEmptiesTheShownLanguageOnly() {
        search("English", "Sinhala", "apple", "banana")
        search("Sinhala", "English", "අම්ම")
        val (host, fragment) = open()
        host.settle { fragment.sinhala().isNotEmpty() }

        // The delete menu only acts after the host confirms its dialog, and it clears only the
        // shown English tab.
        host.toolbar.menu.performIdentifierAction(R.id.deleteMenu, 0)
        host.confirm()
        host.settle { fragment.english().isEmpty() }
        assertEquals(emptyList<String>(), fragment.english())
        assertEquals(listOf("අම්ම"), fragment.sinhala())
    }

    @Test
    fun tappingARowOpensItsDefinition() {
        search("Sinhala", "English", "අම්ම")
        search("English", "Sinhala", "apple")
        val (host, fragment) = open()
        host.settle { fragment.sinhala().isNotEmpty() }

        // Switches to the Sinhala tab and settles so its recycler lays out a holder at position 0
        // before the click.
        fragment.binding!!.tabLayout.getTabAt(1)!!.select()
        host.settle()
        fragment.binding!!.recyclerSinhala.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        host.settle()
        assertEquals(SearchPhraseObject("Sinhala", "English", "අම්ම"), host.openedPhrase())
    }
}
