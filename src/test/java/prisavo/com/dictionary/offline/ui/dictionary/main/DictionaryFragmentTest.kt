/*
 * Tests DictionaryFragment as the start destination of MainActivity over the sample dictionary.
 * setUp installs the sample once, builds the activity, and waits until the English word list has
 * paged in items. type opens the search view, sets the text, and advances the looper 400 ms.
 * submit fires the search action and waits for navigation to the definition screen.
 * submittedPhrase reads the SearchPhraseObject from the new back-stack entry. englishWords and
 * sinhalaWords read the items loaded so far in the first adapter of each tab's ConcatAdapter.
 */
package prisavo.com.dictionary.offline.ui.dictionary.main

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.sinhala.ui.SinhalaDictionaryFragment
import app.sinhala.ui.SinhalaItemAdapter
import com.google.android.material.search.SearchView
import com.google.android.material.textview.MaterialTextView
import dictionary.ui.WordListAdapter
import dictionary.ui.WordListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.SearchPhraseObject
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase
import prisavo.com.dictionary.offline.ui.main.MainActivity
import setup.database.DatabaseSetupViewModel
import java.util.concurrent.TimeUnit

/** The dictionary screen as MainActivity hosts it, over the installed sample dictionary. */
@RunWith(RobolectricTestRunner::class)
class DictionaryFragmentTest {
    /**
     * Recreated in every setUp, so each test starts from a fresh activity.
     */
    private lateinit var activity: MainActivity
    private lateinit var fragment: DictionaryFragment

    @Before
    fun setUp() {
        val application = RuntimeEnvironment.getApplication()
        // The database stays open across tests (DictionaryDatabase is a singleton): install the sample once.
        runBlocking(Dispatchers.IO) {
            if (DictionaryDatabase.getInstance(application).getDictionaryDao().getRowCount() == 0) DatabaseSetupViewModel(application).populateDatabase()
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The start destination is the dictionary screen, so the primary fragment can be cast
        // directly.
        fragment = navHost.childFragmentManager.primaryNavigationFragment as DictionaryFragment
        // Tests start only after the English list has loaded something, so filters compare against
        // real data.
        waitUntil { englishWords().isNotEmpty() }
    }

    /**
     * Up to 100 rounds of 100 ms looper time plus a 20 ms sleep; if the condition is never met,
     * the test fails with the message.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(100) {
            if (condition()) return
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", condition())
    }

    private fun type(text: String) {
        fragment.binding!!.searchView.show()
        fragment.binding!!.searchView.editText.setText(text)
        // Advances the looper 400 ms so the filtering delayed after typing runs.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
    }

    private fun submit() {
        fragment.binding!!.searchView.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Waits until the navigation controller reports the definition screen as current.
        waitUntil { activity.navController.currentDestination?.id == R.id.definitionFragment }
    }

    /**
     * The arguments of the entry that submit navigated to; the phrase and the language direction
     * are checked from them.
     */
    private fun submittedPhrase(): SearchPhraseObject =
        activity.navController.currentBackStackEntry!!.arguments!!.getParcelable("argsSearchPhraseObject")!!

    /**
     * Position 0 picks the English word list; any other position picks the Sinhala list.
     */
    private fun tab(position: Int): Fragment =
        fragment.childFragmentManager.fragments.first { if (position == 0) it is WordListFragment else it is SinhalaDictionaryFragment }

    private fun englishWords(): List<String> {
        val list = tab(0).requireView() as RecyclerView
        val adapter = (list.adapter as ConcatAdapter).adapters[0] as WordListAdapter
        // snapshot() holds only the items loaded so far, so an empty result can also mean loading
        // has not finished.
        return adapter.snapshot().items.map { it.english }
    }

    private fun sinhalaWords(): List<String> {
        val list = tab(1).requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        val adapter = (list.adapter as ConcatAdapter).adapters[0] as SinhalaItemAdapter
        return adapter.snapshot().items.map { it.getSinhala }
    }

    @Test
    fun typingAPrefixFiltersTheEnglishList() {
        assertTrue(englishWords().containsAll(listOf("book", "water", "cat")))
        type("b")
        // An exact, ordered match: every sample word starting with "b", alphabetically, and
        // nothing else.
        waitUntil { englishWords() == listOf("bad", "beautiful", "big", "book", "but") }
    }

    @Test
    fun sinhalaTabFiltersByThePhoneticallyTypedPrefix() {
        fragment.binding!!.tabLayout.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        waitUntil { sinhalaWords().isNotEmpty() }
        type("ma")
        // The Latin input "ma" must give exactly these five Sinhala words, in this order.
        waitUntil { sinhalaWords() == listOf("මම", "මල", "මව", "මිතුරා", "මුදල්") }
        // The phonetic label shows the typed prefix after conversion, not the Latin text itself.
        assertEquals("ම", tab(1).requireView().findViewById<MaterialTextView>(R.id.text_view_phonetic)!!.text.toString())
    }

    @Test
    fun submittingOpensTheDefinitionOfTheTypedWord() {
        type("cat")
        submit()
        assertEquals(SearchPhraseObject("English", "Sinhala", "cat"), submittedPhrase())
    }

    @Test
    fun tappingASinhalaWordOpensItsDefinition() {
        fragment.binding!!.tabLayout.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        type("ma")
        waitUntil { sinhalaWords().firstOrNull() == "මම" }
        val list = tab(1).requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { activity.navController.currentDestination?.id == R.id.definitionFragment }
        // A word tapped on the Sinhala tab opens with the direction reversed: source "Sinhala",
        // target "English".
        assertEquals(SearchPhraseObject("Sinhala", "English", "මම"), submittedPhrase())
    }

    @Test
    fun anUnknownWordListsNothingAndStillOpensTheDefinitionScreen() {
        type("zzz")
        // No English word matches "zzz", but submitting still opens the definition screen with the
        // typed phrase.
        waitUntil { englishWords().isEmpty() }
        submit()
        assertEquals("zzz", submittedPhrase().phrase)
    }

    @Test
    fun voiceSearchAsksForEnglishAndTypesWhatWasSaid() {
        fragment.binding!!.searchView.show()
        // The R.id.menu_filter item starts speech recognition, which is recorded as an activity
        // started for a result.
        fragment.binding!!.searchView.toolbar.menu.performIdentifierAction(R.id.menu_filter, 0)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        assertEquals("en", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("dog", "dock"))
        // Of the two results, only the first, "dog", is put into the search view.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        assertEquals("dog", fragment.binding!!.searchView.text.toString())
    }

    @Test
    fun theTypedWordShowsItsQuickDefinitionUnderTheSearchBox() {
        type("cat")
        waitUntil { fragment.binding!!.tvSearchSuggest.text.isNotEmpty() }
        assertEquals("cat", fragment.binding!!.tvSearchOriginal.text.toString())
        // The quick definition joins the meanings with ", " and has no trailing separator.
        assertEquals("පූසා, බළලා", fragment.binding!!.tvSearchSuggest.text.toString())
    }

    @Test
    fun backClosesTheSearchThenAsksBeforeExit() {
        fragment.binding!!.searchView.show()
        // One second of looper time lets the search view's show transition finish before back is
        // pressed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse(fragment.binding!!.searchView.isShowing)
        assertFalse(activity.isFinishing)

        // With the search already closed, the second back press shows the exit dialog instead of
        // finishing.
        activity.onBackPressedDispatcher.onBackPressed()
        val dialog = activity.exitDialog!!
        assertTrue(dialog.isShowing)
        // The neutral button exits and turns the confirmation off; getBoolean defaults to true, so
        // reading false proves the setting was written.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertFalse(SharedPreferenceHelper.getInstance(activity).preferences.getBoolean("pref_key_exit_confirmation", true))
    }

    @Test
    fun backExitsAtOnceWhenTheConfirmationIsOff() {
        // With the confirmation off, a single back press finishes the activity without any dialog.
        SharedPreferenceHelper.getInstance(activity).putBoolean("pref_key_exit_confirmation", false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
