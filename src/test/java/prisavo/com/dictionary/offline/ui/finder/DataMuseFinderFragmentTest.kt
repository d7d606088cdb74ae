/*
 * Drives the finder screen inside a real MainActivity, with ApiClient pointed at StandInServer's
 * base URL. Tests add query entries through the kind spinner, relation spinner and text field,
 * then trigger the search and poll the description text until an answer arrives. The daily request
 * count and last-used date live in SharedPreferenceHelper, so the tests seed them to check the
 * limit and the day rollover. Dialog tests look up child fragments by tag.
 */
package prisavo.com.dictionary.offline.ui.finder

import android.os.Looper
import android.widget.TextView
import api.server.StandInServer
import app.network.ApiClient
import app.ui.helpers.ScreenHost
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.main.MainActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DataMuseFinderFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    private lateinit var fragment: DataMuseFinderFragment
    /**
     * Uses the same yyyy-MM-dd form as the stored last-used date, so it can be compared with the
     * preference directly.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    @Before
    fun setUp() {
        ScreenHost.reset()
        // Must be set before the activity is built, so that ApiClient resolves its base URL to the
        // server used by the tests.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, StandInServer.baseUrl)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fragment = DataMuseFinderFragment()
        // The fragment is added by hand over android.R.id.content rather than through navigation.
        // commitNow makes its binding available before idle runs.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val binding get() = fragment.binding!!
    private fun prefs() = SharedPreferenceHelper.getInstance(app)

    /** Picks the kind (and relation), types the term and taps Add. */
    private fun add(kind: Int, term: String, relation: Int = 0) {
        binding.spinner.setSelection(kind); idle()
        binding.relationSpinner.setSelection(relation); idle()
        binding.inputEditText.setText(term)
        binding.button.performClick(); idle()
    }

    /** Taps Search and waits for the stand-in's answer on the results text. */
    private fun search(): String {
        // Blanks the text first, so that the loop below sees only the new answer and not the one
        // left from an earlier search.
        binding.descriptionText.text = ""
        // The search action sits on clearButton, whatever the name suggests.
        binding.clearButton.performClick()
        // Polls in 20 ms steps, idling the main looper each time so the network callback can post
        // its result. It fails after 10 seconds.
        val end = System.currentTimeMillis() + 10_000
        while (binding.descriptionText.text.isEmpty()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20); idle()
        }
        return binding.descriptionText.text.toString()
    }

    private fun snackbarText(): String? =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun spelledLikeThenRelatedWordsListTheStandInsWords() {
        // Kind 2 takes a pattern with question-mark wildcards. The server answers b??t with the
        // single word boat.
        add(2, "b??t")
        assertEquals("boat", search())
        // The entry's remove button, then a "related: triggers" entry.
        val row = binding.resultsList.findViewHolderForAdapterPosition(0) as finder.ResultViewHolder
        // Removes the first entry so that the next search runs only the related-words entry. Kind
        // 3 with relation 4 then returns two words, whose order is not fixed, so they are sorted
        // before comparing.
        row.actionButton.performClick(); idle()
        add(3, "ocean", relation = 4)
        assertEquals(listOf("tide", "waves"), search().split("\n").sorted())
        // Each search counts once, so two searches leave the count at 2.
        assertEquals(2, prefs().getInt(0, "pref_key_finder_api_count"))
    }

    @Test
    fun anEmptyTermAddsNoEntrySoSearchSaysSo() {
        // A blank term adds no entry. The search tap then shows err_no_entries in a snackbar and
        // makes no request.
        add(0, "  ")
        binding.clearButton.performClick(); idle()
        assertEquals(app.getString(R.string.err_no_entries), snackbarText())
    }

    @Test
    fun theHundredAndFirstSearchOfTheDayIsRefused() {
        // Seeds a count of 100 with today's date. The next search is refused with
        // err_max_request_limit, and the count stays at 100.
        prefs().putInt(100, "pref_key_finder_api_count")
        prefs().putString("pref_key_finder_last_used_date", today)
        add(1, "boat")
        binding.clearButton.performClick(); idle()
        assertEquals(app.getString(R.string.err_max_request_limit), snackbarText())
        assertEquals(100, prefs().getInt(0, "pref_key_finder_api_count"))
    }

    @Test
    fun aNewDayStartsTheCountAgain() {
        prefs().putInt(100, "pref_key_finder_api_count")
        // A last-used date earlier than today makes the count restart, so one search leaves it at
        // 1 and the stored date becomes today.
        prefs().putString("pref_key_finder_last_used_date", "2022-12-31")
        add(2, "tr??")
        assertEquals("tree", search())
        assertEquals(1, prefs().getInt(0, "pref_key_finder_api_count"))
        assertEquals(today, prefs().preferences.getString("pref_key_finder_last_used_date", null))
    }

    @Test
    fun theAboutItemOpensTheAboutDialog() {
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.aboutBar, 0)
        idle()
        assert(fragment.childFragmentManager.findFragmentByTag("AboutDialogFragment") is app.dictionary.about.AboutDialogFragment)
    }

    @Test
    fun theHelpLinkOfSpelledLikeOpensTheWildcardHelp() {
        binding.spinner.setSelection(2); idle()
        val text = binding.helpText.text as android.text.Spanned
        // The help text for kind 2 carries exactly one WildCardSpan. Clicking it opens
        // WildCardDialogFragment as a child fragment.
        text.getSpans(0, text.length, finder.WildCardSpan::class.java).single().onClick(binding.helpText)
        idle()
        val dialog = fragment.childFragmentManager.findFragmentByTag("WildCardDialogFragment") as finder.WildCardDialogFragment
        assertEquals(8, dialog.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!.adapter!!.itemCount)
    }
}
