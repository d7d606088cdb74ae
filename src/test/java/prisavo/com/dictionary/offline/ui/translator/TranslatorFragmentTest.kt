/*
 * Drives TranslatorFragment inside MainActivity under Robolectric, against the server at
 * StandInServer.baseUrl. The tests cover translation both ways, the history list, arguments, the
 * daily character cap, the menu actions, speech input and text read from pictures. setUp empties
 * the shared database and settings and reports a Wi-Fi network, then open adds a new fragment to a
 * fresh activity. The main looper's clock only moves when a test moves it, so idle, type and
 * waitFor advance it. type goes past the input debounce, and waitFor also sleeps in real time so
 * that the service and database threads can answer.
 */
package prisavo.com.dictionary.offline.ui.translator

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.preference.PreferenceManager
import api.server.StandInServer
import app.network.ApiClient
import app.sinhala.LanguageCodes
import manager.TtsManager
import prefs.SharedPreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.main.MainActivity
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TranslatorFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The default shared preferences, read directly to check the counters and toggles that the
     * tests below see the fragment write.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private lateinit var activity: MainActivity
    private lateinit var fragment: TranslatorFragment

    @Before
    fun setUp() {
        // Each test has a new application: the process-wide settings start again from its own.
        SharedPreferenceHelper.instance = null
        // The database outlives each test (a process-wide singleton): no translation is answered from an
        // earlier test's history.
        kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) {
            prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase.getInstance(app).clearAllTables()
        }
        // Set before any test opens the fragment, so the first request already sees the property.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, StandInServer.baseUrl)
        // A Wi-Fi connection, which translate() asks for before it sends anything.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // The capabilities are attached to the active network, so a check of the current
        // connection sees Wi-Fi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** The translator in the app's activity, with the arguments the drawer or another screen gives it. */
    private fun open(arguments: Bundle? = null) {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fragment = TranslatorFragment().apply { this.arguments = arguments }
        // commitNow attaches the fragment and creates its view before the call returns; the idle
        // that follows runs whatever its start-up posted.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
    }

    /**
     * idleFor moves the looper's clock forward by millis and runs every task due by then; with 0
     * it runs only the tasks already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until the condition holds; the service and the database answer on other threads. */
    private fun waitFor(condition: () -> Boolean) {
        // Ten seconds of real time, not looper time, bound the wait, after which check throws with
        // "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // The sleep gives the other threads real time to answer. idle(10) then runs the
            // results they posted and moves the clock on 10 ms, so delayed tasks also come due.
            Thread.sleep(20)
            idle(10)
        }
    }

    /** Types the text and lets the 300 ms debounce pass, which translates it. */
    private fun type(text: String) {
        fragment.sourceTextEdit.setText(text)
        // 400 ms is past the 300 ms debounce, so the debounced translation has started when type
        // returns; its answer still needs waitFor.
        idle(400)
    }

    /**
     * Uses the same pattern as the stored last-used date, so tests can write it and compare
     * against it.
     */
    private fun today() = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    @Test
    fun translatesBothWaysListsTheHistoryAndRestoresAnEntry() {
        open()
        type("happy")
        waitFor { fragment.targetTextEdit.text.toString() == "සතුටු" }

        // The idle runs anything the switch posted before the spinners and fields are read.
        fragment.switchLanguageButton.performClick()
        idle()
        assertEquals("Sinhala", fragment.sourceLanguageSpinner.selectedItem.toString())
        assertEquals("English", fragment.targetLanguageSpinner.selectedItem.toString())
        // The translation becomes the new source and is translated back.
        assertEquals("සතුටු", fragment.sourceTextEdit.text.toString())
        waitFor { fragment.targetTextEdit.text.toString() == "happy" }
        // Singlish is typed; its Sinhala transliteration is what is translated.
        type("gasa")
        // Checked with no waitFor: the transliteration is already shown when type returns, unlike
        // the translation on the next line.
        assertEquals("ගස", fragment.phoneticText.text.toString())
        waitFor { fragment.targetTextEdit.text.toString() == "tree" }

        // The database is the process's one, so the three newest entries are these three.
        val history = fragment.recyclerViewHistory
        waitFor { fragment.translationAdapter.currentList.take(3).map { it.phrase } == listOf("ගස", "සතුටු", "happy") }
        // Without a measure and layout, the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null. The width is fixed at 1000 and the height
        // left free, so all three rows can be laid out.
        history.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        history.layout(0, 0, 1000, history.measuredHeight)
        // Newest first: the last translation is on top. Tapping the first one restores it.
        val older = history.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("happy", older.findViewById<android.widget.TextView>(R.id.history_source_text)!!.text.toString())
        older.performClick()
        // Restoring sets the source text, so the 400 ms also lets its debounce run.
        idle(400)
        assertEquals("happy", fragment.sourceTextEdit.text.toString())
        assertEquals("සතුටු", fragment.targetTextEdit.text.toString())
        assertEquals("English", fragment.sourceLanguageSpinner.selectedItem.toString())
        assertEquals("Sinhala", fragment.targetLanguageSpinner.selectedItem.toString())

        // Cleared and typed again: the history answers, the field shows it and no characters are counted.
        fragment.sourceLanguageToolbar.menu.performIdentifierAction(R.id.action_clear, 0)
        // Clear must empty the target at once. The counter is read after it, with -1 marking a
        // missing key.
        assertEquals("", fragment.targetTextEdit.text.toString())
        val counted = prefs.getInt("pref_key_translation_char_count", -1)
        type("happy")
        waitFor { fragment.targetTextEdit.text.toString() == "සතුටු" }
        assertEquals(counted, prefs.getInt("pref_key_translation_char_count", -1))
    }

    @Test
    fun argumentsPrefillTheQueryAndTranslateIt() {
        open(Bundle().apply { putString("source_language", "English"); putString("query", "tree") })
        // The query is in the source field as soon as open returns; the translation still waits
        // for the debounce.
        assertEquals("tree", fragment.sourceTextEdit.text.toString())
        idle(400)
        waitFor { fragment.targetTextEdit.text.toString() == "ගස" }
    }

    @Test
    fun theLanguagesAreListedOnceWhenTheViewIsMadeAgain() {
        open()
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        // Detach and attach destroy and rebuild the view. The adapter must hold one entry per
        // language in LanguageCodes.codesByLanguage, not a second copy appended to the first.
        assertEquals(LanguageCodes.codesByLanguage.size, fragment.sourceLanguageSpinner.adapter.count)
    }

    @Test
    fun anEmptyTextIsNotSent() {
        open()
        // With an empty source the click sends nothing: the button is never disabled and no result
        // is set.
        fragment.translateButton.performClick()
        idle(400)
        assertTrue(fragment.translateButton.isEnabled)
        assertNull(fragment.wordResult)
    }

    @Test
    fun noTranslationIsSentOnceTodaysCharactersAreUsedUp() {
        // Today's count is already 2000, the same limit the last test formats into its message, so
        // any new text is over it.
        prefs.edit().putInt("pref_key_translation_char_count", 2000)
            .putString("pref_key_translation_last_used_date", today()).apply()
        open()
        type("happy")
        waitFor { fragment.wordResult != null }
        // A result still arrives, flagged as over the limit with no translation, and the target
        // field stays empty.
        assertTrue(fragment.wordResult!!.isDailyLimitReached)
        assertNull(fragment.wordResult!!.translation)
        assertEquals("", fragment.targetTextEdit.text.toString())
    }

    @Test
    fun aNewDayStartsTheCountAgainAndCountsTheTranslation() {
        // A count well over the limit but dated on an earlier day must not block; the date is
        // replaced with today and the count starts again.
        prefs.edit().putInt("pref_key_translation_char_count", 5000)
            .putString("pref_key_translation_last_used_date", "2022-12-31").apply()
        open()
        type("gondola")
        waitFor { fragment.targetTextEdit.text.toString() == "ගොන්ඩෝලාව" }
        assertEquals(today(), prefs.getString("pref_key_translation_last_used_date", null))
        // The characters counted are those of the translation, not the seven of the query.
        assertEquals("ගොන්ඩෝලාව".length, prefs.getInt("pref_key_translation_char_count", -1))
    }

    @Test
    fun theTogglesHideAndShowPhoneticsAndTransliteration() {
        open()
        fragment.switchLanguageButton.performClick()
        idle()
        assertEquals(View.VISIBLE, fragment.phoneticText.visibility)
        // The phonetics action toggles the line: one call hides it and a second call shows it
        // again.
        fragment.sourceLanguageToolbar.menu.performIdentifierAction(R.id.action_phonetics, 0)
        assertEquals(View.GONE, fragment.phoneticText.visibility)
        fragment.sourceLanguageToolbar.menu.performIdentifierAction(R.id.action_phonetics, 0)
        assertEquals(View.VISIBLE, fragment.phoneticText.visibility)

        // Switching back makes English the source again, where the transliteration line is shown.
        fragment.switchLanguageButton.performClick()
        idle()
        assertEquals(View.VISIBLE, fragment.transliterateText.visibility)
        fragment.targetLanguageToolbar.menu.performIdentifierAction(R.id.action_transliterate, 0)
        assertEquals(View.GONE, fragment.transliterateText.visibility)
        // getBoolean defaults to true here, so this passes only if the toggle wrote false.
        assertFalse(prefs.getBoolean("pref_key_transliteration", true))
    }

    @Test
    fun theTranslationIsCopiedStarredSharedAndCleared() {
        open()
        type("ocean")
        waitFor { fragment.targetTextEdit.text.toString() == "සාගරය" }
        val menu = fragment.targetLanguageToolbar.menu

        // Each action works on the target text; copy puts it on the system clipboard as the first
        // clip item.
        menu.performIdentifierAction(R.id.action_copy_text, 0)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("සාගරය", clipboard.primaryClip!!.getItemAt(0).text.toString())

        menu.performIdentifierAction(R.id.action_add_favorite, 0)
        // Starring shows a toast whose text is the status_1801 string.
        assertEquals(app.getString(R.string.status_1801), ShadowToast.getTextOfLatestToast())

        menu.performIdentifierAction(R.id.action_share, 0)
        // The sequence ends at the first null, so first throws if no chooser was started; other
        // started activities are skipped.
        val chooser = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, whose EXTRA_TEXT must be the translation.
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("සාගරය", shared.getCharSequenceExtra(Intent.EXTRA_TEXT).toString())

        // Clear on the source toolbar empties both fields.
        fragment.sourceLanguageToolbar.menu.performIdentifierAction(R.id.action_clear, 0)
        assertEquals("", fragment.sourceTextEdit.text.toString())
        assertEquals("", fragment.targetTextEdit.text.toString())
    }

    @Test
    fun spokenTextBecomesTheSourceText() {
        // A speech recognizer is installed, so the voice button shows.
        val recognizer = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "speech.app"; name = "Recognizer" }
        }
        // Only the resolve info is needed; no recognizer activity runs, because the test feeds the
        // result in itself.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer)
        open()
        assertEquals(View.VISIBLE, fragment.voiceButton.visibility)
        fragment.voiceButton.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        // The request asks for English, which is the source language when nothing has been
        // switched.
        assertEquals("en", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))

        // The result lists two candidates, and only the first becomes the source text.
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("boat", "bolt"))
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, result)
        idle()
        assertEquals("boat", fragment.sourceTextEdit.text.toString())
    }

    /** A picture of [words] (none: a blank one), large black letters on white, written as a PNG to [out]. */
    private fun picture(words: String, out: java.io.OutputStream) {
        // The picture is 900 by 200 pixels on white, with 80-pixel black letters on a baseline at
        // x 40, y 130; an empty string draws nothing.
        val bitmap = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        Canvas(bitmap).drawText(words, 40f, 130f, Paint().apply { color = Color.BLACK; textSize = 80f; isAntiAlias = true })
        // use closes the stream after the PNG is written, so the bytes are complete before the
        // fragment reads them.
        out.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Native graphics mode draws and encodes real pixels, so the text in the picture can actually
     * be read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun textReadFromAPictureIsTranslated() {
        // A camera app is installed, so the camera button has somewhere to send its request.
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Camera" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        open()
        // The gallery hands back a picture of the app's files through its content uri.
        fun pick(words: String) {
            // Each pick overwrites the same file in the app's files directory.
            val file = File(app.filesDir, "picked.png").also { picture(words, it.outputStream()) }
            // The length of the words gives each pick its own uri: 10 for "happy boat" and 0 for
            // the blank picture.
            val uri = Uri.parse("content://media/external/images/media/${words.length}")
            // The content resolver serves this uri from the file, as a gallery provider would.
            shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
            fragment.galleryButton.performClick()
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            // The result carries the uri as its data, as a picker's result does.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
            idle()
        }
        pick("happy boat")
        waitFor { fragment.sourceTextEdit.text.toString() == "happy boat" }
        waitFor { fragment.targetTextEdit.text.toString() == "සතුටු බෝට්ටුව" }

        // The camera writes its photo to the uri the app gave it.
        fragment.cameraButton.performClick()
        idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        // The fragment supplies the output uri, and the test writes the photo there itself before
        // reporting success.
        val output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        picture("ocean tree", app.contentResolver.openOutputStream(output)!!)
        // The result has no data, because the photo is only at the output uri.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        waitFor { fragment.sourceTextEdit.text.toString() == "ocean tree" }
        waitFor { fragment.targetTextEdit.text.toString() == "සාගරය ගස" }

        // A picture with no text leaves the field as it was.
        pick("")
        // Waits until speechViewModel.ready is false, then lets the debounce pass, before checking
        // that both fields kept the previous picture's text.
        waitFor { fragment.speechViewModel.ready.value == false }
        idle(400)
        assertEquals("ocean tree", fragment.sourceTextEdit.text.toString())
        assertEquals("සාගරය ගස", fragment.targetTextEdit.text.toString())
    }

    @Test
    fun aDeletedEntryLeavesTheHistory() {
        open()
        type("boat")
        waitFor { fragment.translationAdapter.currentList.firstOrNull()?.phrase == "boat" }
        // What a swipe on the row does.
        fragment.viewModel.deleteHistoryItem(fragment.translationAdapter.currentList.first())
        // The row deleted is the newest, which the wait above made sure is the one for boat; this
        // waits until no row holds that phrase.
        waitFor { fragment.translationAdapter.currentList.none { it.phrase == "boat" } }
    }

    @Test
    fun aTextOverTheCapIsCutAndTheUserTold() {
        open()
        // 450 repeats of a five-character word make 2250 characters, 250 over the 2000 cap.
        fragment.sourceTextEdit.setText("tree ".repeat(450))
        fragment.translateButton.performClick()
        idle()
        // The snackbar is read right after the click, and its text formats the cap of 2000 into
        // the limit message.
        assertEquals(app.getString(R.string.settings_translation_limit_reached, 2000), snackbarText())
        waitFor { fragment.wordResult != null }
        // The request is still made, with the query cut to exactly 2000 characters.
        assertEquals(2000, fragment.wordResult!!.query.length)
    }

    /**
     * Finds the Material snackbar's text view in the window, giving null if no snackbar is
     * showing.
     */
    private fun snackbarText(): String? =
        activity.window.decorView.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}
