/*
 * Drives DefinitionFragment through the real MainActivity navigation graph. setUp clears the
 * cached preference helper and points ApiClient at StandInServer through a system property. It
 * reinstalls the sample dictionary, reports a Wi-Fi network, and only then builds the activity, so
 * each test starts from the same data and settings. current reads the destination fragment from
 * the NavHostFragment. tab pages the definition screen's ViewPager2 and waits for the child
 * fragment of the requested type. waitUntil drives the main looper while background loads finish.
 */
package prisavo.com.dictionary.offline.ui.dictionary.definition

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import api.server.StandInServer
import app.network.ApiClient
import app.results.SearchResultsFragment
import app.search.SearchFragment
import app.search.results.DefinitionListFragment
import data.model.DictionaryModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.SearchPhraseObject
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase
import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment
import prisavo.com.dictionary.offline.ui.main.MainActivity
import setup.database.DatabaseSetupViewModel
import java.util.concurrent.TimeUnit

/** The definition screen as MainActivity hosts it, over the installed sample and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DefinitionFragmentTest {
    /**
     * Shared by the setup and by tests that query history and favourites directly.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val db = DictionaryDatabase.getInstance(app)
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Clears the cached helper instance, so a preference set by an earlier test, such as
        // isDefinitionOnline, does not carry over.
        SharedPreferenceHelper.instance = null
        // Must be set before the activity is built, so online lookups use StandInServer's address.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, StandInServer.baseUrl)
        runBlocking(Dispatchers.IO) {
            // All tables are emptied, not only the dictionary, so history and favourites start
            // empty; the history check relies on this.
            db.clearAllTables()
            DatabaseSetupViewModel(app).populateDatabase()
        }
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is given Wi-Fi transport, so code that checks connectivity sees the
        // device as online.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Up to 150 rounds, each advancing the main looper by 100 ms and sleeping 20 ms of real time.
     * If the condition is still false, the test fails with the message.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(150) {
            if (condition()) return
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", condition())
    }

    /**
     * The primary navigation fragment of the nav host's child manager is the destination currently
     * shown.
     */
    private fun current(): Fragment? = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

    private fun screen() = current() as DefinitionFragment

    /**
     * Returns null while any other screen is current, so waits can poll it safely during
     * navigation.
     */
    private fun shown(): CharSequence? = (current() as? DefinitionFragment)?.view?.findViewById<TextView>(R.id.text1)?.text

    /**
     * Uses the action from the dictionary destination, so it must be called while the dictionary
     * screen is current, as it is right after setUp.
     */
    private fun open(source: String, target: String, phrase: String): DefinitionFragment {
        activity.navController.navigate(R.id.action_nav_dictionary_to_definition_fragment,
            bundleOf("argsSearchPhraseObject" to SearchPhraseObject(source, target, phrase)))
        waitUntil { (current() as? DefinitionFragment)?.view != null }
        return screen()
    }

    /**
     * reified lets the type check test T at run time. The method waits until a fragment of that
     * type is attached with a view and returns the first such fragment.
     */
    private inline fun <reified T : Fragment> tab(position: Int): T {
        screen().view!!.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager)!!.currentItem = position
        waitUntil { screen().childFragmentManager.fragments.any { it is T && it.view != null } }
        return screen().childFragmentManager.fragments.first { it is T } as T
    }

    /**
     * The items a ListAdapter has been given, whether or not they are laid out yet.
     */
    private fun items(list: RecyclerView) = (list.adapter as ListAdapter<*, *>).currentList

    @Test
    fun searchingAWordOpensItsOfflineDefinitions() {
        val dictionary = current() as DictionaryFragment
        dictionary.binding!!.searchView.show()
        dictionary.binding!!.searchView.editText.setText("water")
        // Advances the looper 400 ms so work delayed after typing runs before the search is
        // submitted.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        dictionary.binding!!.searchView.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { (current() as? DefinitionFragment)?.view != null }
        val list = tab<DefinitionListFragment>(0).binding!!.firstList
        // "water" has two entries in the sample; childCount > 0 ensures a row exists to read.
        waitUntil { items(list).size == 2 && list.childCount > 0 }
        val first = items(list)[0] as DictionaryModel
        assertEquals("water", first.english)
        // The Sinhala meaning is shown as read, not in its stored (shifted) form.
        assertEquals(first.getSinhala, list.getChildAt(0).findViewById<TextView>(R.id.sinhala_text)!!.text.toString())
        // Next word: the following English headword opens in its turn.
        tab<DefinitionListFragment>(0).binding!!.nextButton.performClick()
        // The next headword after "water" in the sample is "we", shown in text1.
        waitUntil { shown() == "we" }
    }

    @Test
    fun aWordWithNoEntryShowsSuggestionsThatOpenTheirDefinition() {
        open("English", "Sinhala", "watr")
        val suggestions = tab<DefinitionListFragment>(0).binding!!.secondList
        // The suggestions hold plain strings; a row must also be on screen to be tapped.
        waitUntil { items(suggestions).contains("water") && suggestions.childCount > 0 }
        val row = (0 until suggestions.childCount).map { suggestions.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.suggestion_english)!!.text == "water" }
        row.performClick()
        waitUntil { shown() == "water" }
        val list = tab<DefinitionListFragment>(0).binding!!.firstList
        waitUntil { items(list).size == 2 }
    }

    @Test
    fun theStarAddsAndRemovesTheFavouriteAndTheSearchIsInHistory() {
        val screen = open("English", "Sinhala", "book")
        // The DAO is queried on every round; exactly one history entry, "book", is expected.
        waitUntil { runBlocking { db.getHistoryDao().getHistoryList() }.map { it.phrase } == listOf("book") }
        val star = screen.view!!.findViewById<View>(R.id.button2)!!
        star.performClick()
        waitUntil { screen.favouriteModel?.phrase == "book" }
        assertEquals("English", screen.favouriteModel!!.source)
        star.performClick()
        // The second tap clears both the screen's favourite and the stored favourites list.
        waitUntil { screen.favouriteModel == null && runBlocking { db.getFavouriteDao().getFavouriteList() }.isEmpty() }
    }

    @Test
    fun pronounceSpeaksThePhraseThroughTextToSpeech() {
        val screen = open("English", "Sinhala", "tree")
        val engine = shadowOf(screen.speechViewModel.ttsManager.localEngine.tts)
        // Initialisation is reported by hand with SUCCESS, so the engine counts as ready before
        // the tap.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        screen.view!!.findViewById<View>(R.id.button)!!.performClick()
        waitUntil { engine.lastSpokenText != null }
        assertEquals("tree", engine.lastSpokenText)
    }

    @Test
    fun theOnlineTabsAreFilledFromTheServer() {
        // Set before opening, so the online tabs are filled on this visit.
        SharedPreferenceHelper.getInstance(app).isDefinitionOnline = true
        open("English", "Sinhala", "happy")
        // Online definition, then a thumbs-up, which the server counts.
        val online = tab<SearchFragment>(1).view!!
        // The online tab is done once word_text shows the meaning returned by the server for
        // "happy".
        waitUntil { online.findViewById<TextView>(R.id.word_text)!!.text == "සතුටු" }
        val up = online.findViewById<View>(R.id.source_speak_button)!!
        up.performClick()
        // The vote button being disabled marks the vote as sent.
        waitUntil { !up.isEnabled }
        // Wiktionary: the extract's sections; thesaurus: the entry's cards.
        val wiki = tab<app.search.ui.SearchFragment>(2).view!!.findViewById<RecyclerView>(R.id.results_list)!!
        waitUntil { items(wiki).isNotEmpty() }
        val thesaurus = tab<SearchResultsFragment>(3).view!!.findViewById<RecyclerView>(R.id.results_list)!!
        waitUntil { items(thesaurus).size == 1 }
        // The thesaurus tab lists a single card whose content includes "joyful".
        assertTrue((items(thesaurus)[0] as app.usage.DefinitionItem).content.contains("joyful"))
        // Both tabs' spinners are gone once their results are in.
        val spinners = listOf(tab<app.search.ui.SearchFragment>(2).view!!, tab<SearchResultsFragment>(3).view!!)
        assertEquals(listOf(View.GONE, View.GONE), spinners.map { it.findViewById<View>(R.id.progress_bar)!!.visibility })
    }
}
