package prisavo.com.dictionary.offline.ui.history

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import app.sorting.SortOrder
import app.ui.helpers.ScreenHost
import app.ui.helpers.SwipeCallback
import data.model.HistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
    private val dao get() = DictionaryDatabase.getInstance(RuntimeEnvironment.getApplication()).getHistoryDao()

    /** Records searches the way the definition screen does. */
    private fun search(source: String, target: String, vararg phrases: String) = runBlocking {
        phrases.forEach { dao.insert(HistoryEntity(0, source, target, it)) }
    }

    @Before
    fun reset() = ScreenHost.reset()

    private fun open(): Pair<ScreenHost, HistoryFragment> {
        val host = ScreenHost(R.id.nav_history)
        val fragment = host.fragment as HistoryFragment
        host.settle { fragment.adapterEnglish.currentList.isNotEmpty() }
        return host to fragment
    }

    private fun HistoryFragment.english() = adapterEnglish.currentList.map { (it as HistoryEntity).phrase }
    private fun HistoryFragment.sinhala() = adapterSinhala.currentList.map { (it as HistoryEntity).phrase }

    @Test
    fun listsTheSearchedWordsOfEachLanguage() {
        search("English", "Sinhala", "apple", "banana")
        search("Sinhala", "English", "අම්ම")
        val (host, fragment) = open()
        host.settle { fragment.sinhala().isNotEmpty() }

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

        HistoryFragment.updateAdapter(fragment, "APP")
        host.settle { fragment.english().size == 2 }
        assertEquals(listOf("pineapple", "apple"), fragment.english())

        fragment.binding!!.tabLayout.getTabAt(1)!!.select()
        HistoryFragment.updateAdapter(fragment, "amma")
        host.settle { fragment.sinhala().size == 1 }
        assertEquals(listOf("අම්ම"), fragment.sinhala())

        HistoryFragment.updateAdapter(fragment, "")
        host.settle { fragment.sinhala().size == 2 }
        assertEquals(listOf("ගෙදර", "අම්ම"), fragment.sinhala())
    }

    @Test
    fun sortsBothWaysAndKeepsTheChoiceForTheNextList() {
        search("English", "Sinhala", "banana", "cherry", "apple")
        val (host, fragment) = open()
        host.settle { fragment.english().size == 3 }

        fragment.applySortOrder(SortOrder.ASCENDING)
        host.settle { fragment.english() == listOf("apple", "banana", "cherry") }
        assertEquals(listOf("apple", "banana", "cherry"), fragment.english())

        fragment.applySortOrder(SortOrder.DESCENDING)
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
        val banana = fragment.adapterEnglish.currentList[0] as HistoryEntity

        SwipeCallback(fragment.adapterEnglish, fragment, 0).onSwiped(holder, ItemTouchHelper.RIGHT)
        host.settle { fragment.english().size == 1 }
        assertEquals(listOf("apple"), fragment.english())

        // What the snackbar's undo runs (WordItemClickHandler kind 0).
        fragment.viewModel.viewModelScope.launch(Dispatchers.IO) { fragment.viewModel.insertHistoryEntry(banana) }
        host.settle { fragment.english().size == 2 }
        assertEquals(listOf("banana", "apple"), fragment.english())
    }

    @Test
    fun clearingTheHistoryEmptiesTheShownLanguageOnly() {
        search("English", "Sinhala", "apple", "banana")
        search("Sinhala", "English", "අම්ම")
        val (host, fragment) = open()
        host.settle { fragment.sinhala().isNotEmpty() }

        // What the confirmation's delete button runs (DialogClickListener kind 0).
        fragment.viewModel.viewModelScope.launch(Dispatchers.IO) { fragment.viewModel.clearHistory(fragment.sourceLanguage) }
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

        // What a row's click runs (WordItemClickHandler kind 1).
        fragment.adapterSinhala.listener.invoke(fragment.adapterSinhala.currentList[0])
        host.settle()

        val entry = host.navController.currentBackStackEntry!!
        assertEquals(R.id.definitionFragment, entry.destination.id)
        @Suppress("DEPRECATION")
        assertEquals(SearchPhraseObject("Sinhala", "English", "අම්ම"),
            entry.arguments!!.getParcelable<SearchPhraseObject>("argsSearchPhraseObject"))
    }
}
