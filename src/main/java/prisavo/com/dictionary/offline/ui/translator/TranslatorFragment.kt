/*
 * Runs a two-pane translation screen over the languages in LanguageCodes, with English and Sinhala
 * as the pair that the defaults and the swap button move between. Text reaches the source field by
 * typing, voice results, image text recognition, history taps or fragment arguments. Every change
 * passes through a debounced text stream into translate(), which checks the language pair, the
 * network and a per-day character count before calling TranslatorViewModel.translate. Results come
 * back through the view model's LiveData to showResult. Both spinners share one adapter, so a
 * position means the same language in either, and the helpers compare positions with
 * englishPosition() and sinhalaPosition().
 */
package prisavo.com.dictionary.offline.ui.translator

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Insets
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.TranslationAdapter
import app.billing.TranslatorClickListener
import app.billing.TranslatorEventHandler
import app.billing.TranslatorObserver
import app.billing.TranslatorViewModel
import app.sinhala.LanguageCodes
import app.sinhala.SinhalaTransliterationTable
import app.tts.SpeechViewModel
import app.usage.LanguageItem
import app.usage.SearchMode
import app.usage.WordResult
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import preferences.MessageUtils
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.databinding.TranslatorBinding
import prisavo.com.dictionary.offline.ui.main.MainActivity
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import utils.LayoutUtils

class TranslatorFragment : Fragment() {

    /**
     * Scoped to the activity, so ready2 and postReady(...) are shared with anything else that uses
     * this activity's SpeechViewModel. This fragment posts true when translation or recognition
     * starts and false in onStop.
     */
    val speechViewModel by activityViewModels<SpeechViewModel>()
    lateinit var viewModel: TranslatorViewModel
    /**
     * Set in onCreateView and cleared in onDestroyView. The binding!! reads in onViewCreated rely
     * on that order.
     */
    var binding: TranslatorBinding? = null

    // views
    lateinit var sourceLanguageSpinner: Spinner
    lateinit var switchLanguageButton: MaterialButton
    lateinit var translateButton: MaterialButton
    lateinit var sourceTextEdit: TextInputEditText
    lateinit var transliterateText: TextView
    lateinit var voiceButton: MaterialButton
    lateinit var galleryButton: MaterialButton
    lateinit var cameraButton: MaterialButton
    lateinit var sourceLanguageToolbar: MaterialToolbar

    lateinit var targetLanguageSpinner: Spinner
    lateinit var targetTextEdit: TextInputEditText
    lateinit var phoneticText: MaterialTextView
    lateinit var targetLanguageToolbar: MaterialToolbar

    // history
    lateinit var recyclerViewHistory: RecyclerView
    /**
     * Created on first use. It shows the history rows and reports taps through its clickListener.
     */
    val translationAdapter by lazy { TranslationAdapter() }

    // data
    lateinit var languageSpinnerAdapter: ArrayAdapter<LanguageItem>
    /**
     * Filled from LanguageCodes.codesByLanguage in onViewCreated. It is cleared first, so a
     * recreated view does not add every language twice.
     */
    val languageItems = ArrayList<LanguageItem>()
    lateinit var sharedPreferenceHelper: SharedPreferenceHelper
    /**
     * The last result passed to showResult, kept even when its translation is blank.
     */
    var wordResult: WordResult? = null

    /**
     * Activity-result launchers have to be registered while the fragment is being created, which
     * is why they are property initializers and are not set up in onViewCreated.
     */
    val launcherSpeech =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The recognizer returns candidate phrases in EXTRA_RESULTS, and only the first is
                // used. Setting the text fires the source watcher, so translation follows after
                // the debounce.
                val spoken = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (!spoken.isNullOrEmpty()) {
                    sourceTextEdit.setText(spoken[0])
                }
            }
        }

    val launcherGallery =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // This is the picked image's Uri. recognizeImage ignores a null value.
                recognizeImage(result.data?.data)
            }
        }

    val launcherPhoto =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), TranslatorEventHandler(1, this))

    /**
     * Forwards a busy flag to the shared SpeechViewModel. recognizeImage calls it with false on
     * every path that finishes.
     */
    val imageTextRecognizer = { isReady: Boolean -> speechViewModel.postReady(isReady) }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching, as fragments must. The container attaches the returned root.
        return TranslatorBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).geminiConfig()?.start()
    }

    override fun onStop() {
        super.onStop()
        // Clears the shared ready flag so it does not stay set after the screen leaves view. The
        // geminiConfig() start in onResume is paired with the stop just below.
        speechViewModel.postReady(false)
        (activity as MainActivity).geminiConfig()?.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fragment-scoped, unlike speechViewModel, so its results and history live only as long as
        // this fragment.
        viewModel = ViewModelProvider(this)[TranslatorViewModel::class.java]
        sharedPreferenceHelper = SharedPreferenceHelper.getInstance(requireContext())

        sourceLanguageSpinner = binding!!.sourceLanguageSpinner
        targetLanguageSpinner = binding!!.targetLanguageSpinner
        switchLanguageButton = binding!!.switchLanguageButton
        translateButton = binding!!.translateButton
        sourceTextEdit = binding!!.sourceText
        targetTextEdit = binding!!.targetText
        transliterateText = binding!!.transliteratedText
        phoneticText = binding!!.phoneticText
        voiceButton = binding!!.voiceButton
        cameraButton = binding!!.cameraButton
        galleryButton = binding!!.galleryButton
        sourceLanguageToolbar = binding!!.sourceLanguageToolbar
        targetLanguageToolbar = binding!!.targetLanguageToolbar
        recyclerViewHistory = binding!!.recyclerViewHistory

        // The stored size code maps to sp as follows: -1 gives 14, 0 gives 18, 1 gives 22 and 2
        // gives 24. Any other stored value falls back to 18.
        targetTextEdit.textSize =
            when (sharedPreferenceHelper.getInt(0, "pref_key_translator_translated_font_size")!!) {
                -1 -> 14f
                0 -> 18f
                1 -> 22f
                2 -> 24f
                else -> 18f
            }
        // The colour falls back to the platform tab_indicator_text colour when none has been
        // stored.
        targetTextEdit.setTextColor(
            sharedPreferenceHelper.preferences.getInt(
                "pref_key_translator_translated_font_colour",
                ContextCompat.getColor(sharedPreferenceHelper.context, android.R.color.tab_indicator_text)
            )
        )
        // Uses the same scale as the translated text. Here 0 has no branch of its own, but it
        // reaches else, which also gives 18.
        transliterateText.textSize =
            when (sharedPreferenceHelper.getInt(0, "pref_key_translator_transliteration_font_size")!!) {
                -1 -> 14f
                1 -> 22f
                2 -> 24f
                else -> 18f
            }
        transliterateText.setTextColor(
            sharedPreferenceHelper.preferences.getInt(
                "pref_key_translator_transliteration_font_colour",
                ContextCompat.getColor(sharedPreferenceHelper.context, android.R.color.tab_indicator_text)
            )
        )

        // Observe translation results.
        viewModel.translationResult.observe(viewLifecycleOwner, TranslatorObserver(0, this))

        languageItems.clear()
        // The map's key is the display name and its value is the code, so each LanguageItem gets
        // (code, name). translate() later looks the display name up in the same map to get the
        // code back.
        for ((key, value) in LanguageCodes.codesByLanguage) {
            languageItems.add(LanguageItem(value, key))
        }
        languageSpinnerAdapter =
            ArrayAdapter(requireContext(), R.layout.row_spinner, languageItems)
        languageSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
        // One adapter serves both spinners, which keeps positions aligned. englishPosition() and
        // sinhalaPosition() are therefore valid for either spinner.
        sourceLanguageSpinner.adapter = languageSpinnerAdapter
        targetLanguageSpinner.adapter = languageSpinnerAdapter

        // Switch button — swaps languages and carries the shown text over to the new source.
        switchLanguageButton.setOnClickListener {
            // The text carried over is the translation from targetTextEdit, not the
            // typed source. It is only used when either side was Sinhala before the swap. The two
            // branches below do the same thing.
            val savedText    = targetTextEdit.text.toString().trim()
            // These are read before the spinners change, because afterwards selectedItem reflects
            // the swapped pair.
            val savedIsSinhalaSource =
                sourceLanguageSpinner.selectedItem.toString() == "Sinhala"
            val savedIsSinhalaTarget =
                targetLanguageSpinner.selectedItem.toString() == "Sinhala"

            val newSourcePos: Int
            val newTargetPos: Int
            // Only English and Sinhala are reachable through this button. A Sinhala source becomes
            // English to Sinhala, and any other source, even a third language, becomes Sinhala to
            // English.
            if (sourceLanguageSpinner.selectedItemPosition == sinhalaPosition()) {
                newSourcePos = englishPosition()
                newTargetPos = sinhalaPosition()
            } else {
                newSourcePos = sinhalaPosition()
                newTargetPos = englishPosition()
            }

            // Each setSelection runs before its update call, because updateSourceLanguageUi and
            // updateTargetLanguageUi read selectedItem for the toolbar subtitle.
            sourceLanguageSpinner.setSelection(newSourcePos, false)
            updateSourceLanguageUi(newSourcePos)
            targetLanguageSpinner.setSelection(newTargetPos, false)
            updateTargetLanguageUi(newTargetPos)

            // This is skipped when the view has already been destroyed.
            binding?.let {
                if (savedText.isNotEmpty() && savedIsSinhalaSource) {
                    sourceTextEdit.setText(savedText)
                } else if (savedText.isNotEmpty() && savedIsSinhalaTarget) {
                    sourceTextEdit.setText(savedText)
                }
            }

            // Translates at once instead of waiting for the watcher. The setText above also
            // reaches the debounced watcher, so translate() can run again 300 ms later for the
            // same text.
            if (sourceTextEdit.text.toString().trim().isNotEmpty()) {
                translate()
            }
        }

        translateButton.setOnClickListener {
            translate()
        }

        galleryButton.setOnClickListener(TranslatorClickListener(0, this))

        cameraButton.setOnClickListener(TranslatorClickListener(1, this))

        voiceButton.setOnClickListener(TranslatorClickListener(2, this))

        // Debounced stream of the source text.
        callbackFlow {
            // The watcher is removed in awaitClose once the launchIn coroutine is cancelled with
            // the view's lifecycle, so the listener does not outlive the view.
            val watcher = sourceTextEdit.doAfterTextChanged { trySend(it) }
            awaitClose { sourceTextEdit.removeTextChangedListener(watcher) }
        }
            .onStart { emit(sourceTextEdit.text) }
            .map { it.toString() }
            .debounce(300L)
            .mapLatest { text ->
                if (sourceLanguageSpinner.selectedItemPosition == sinhalaPosition()) {
                    // onStart emits the current text, so the screen tries one translation when it
                    // opens. debounce(300) waits for typing to pause, so typing "hello" quickly
                    // yields one emission. For a Sinhala source the phonetic line is refreshed
                    // here, before translate() reads it as the query.
                    phoneticText.text = SinhalaTransliterationTable.transliterate(text)
                }
                text
            }
            .onEach {
                // Runs for each settled text, including an empty one. translate() itself returns
                // early on empty or same-language input.
                translate()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        val packageManager: PackageManager = requireContext().packageManager
        // Hides the voice button when no installed activity handles ACTION_RECOGNIZE_SPEECH.
        // Android 13 and later take the ResolveInfoFlags overload, while older versions take plain
        // int flags.
        val listIntents = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.queryIntentActivities(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong())
            )
        } else {
            packageManager.queryIntentActivities(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
                0
            )
        }
        val isIntentSafe: Boolean = listIntents.isNotEmpty()
        if (!isIntentSafe) {
            voiceButton.visibility = View.GONE
        }

        // Hands the three launchers to the view model. Their results still arrive in the callbacks
        // declared on the properties above.
        viewModel.bindSpeechLauncher(launcherSpeech)
        viewModel.bindGalleryLauncher(launcherGallery)
        viewModel.bindPhotoLauncher(launcherPhoto)

        // Sets the menu items and image buttons for the current selections. The same work runs
        // again through the update methods whenever a language changes.
        updateSourceToolbar()
        updateTargetToolbar()

        sourceLanguageToolbar.setOnMenuItemClickListener(TranslatorEventHandler(0, this))
        targetLanguageToolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_copy_text -> {
                    val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("translation", targetTextEdit.text))
                }
                R.id.action_transliterate -> {
                    // Flips the stored flag, whose default is true, then reads it back so the UI
                    // follows what was actually stored. When the flag becomes false, the toggle
                    // item is hidden along with the transliteration text.
                    val transliterate: Boolean =
                        sharedPreferenceHelper.preferences.getBoolean("pref_key_transliteration", true)
                    sharedPreferenceHelper.putBoolean("pref_key_transliteration", !transliterate)
                    if (sharedPreferenceHelper.preferences.getBoolean("pref_key_transliteration", true)) {
                        transliterateText.visibility = View.VISIBLE
                        targetLanguageToolbar.menu.findItem(R.id.action_transliterate).isVisible =
                            true
                        targetLanguageToolbar.menu.findItem(R.id.action_transliterate)
                            .setIcon(R.drawable.ic_toggle_on)
                    } else {
                        transliterateText.visibility = View.GONE
                        targetLanguageToolbar.menu.findItem(R.id.action_transliterate).isVisible =
                            false
                        targetLanguageToolbar.menu.findItem(R.id.action_transliterate)
                            .setIcon(R.drawable.ic_toggle_off)
                    }
                }
                else -> TranslatorEventHandler(1, this).onMenuItemClick(item)
            }
            // Returning true marks every item as handled, including those passed on to
            // TranslatorEventHandler.
            true
        }

        // The default pair is English to Sinhala. The argument block further down may move the
        // source to Sinhala.
        sourceLanguageSpinner.setSelection(englishPosition())
        targetLanguageSpinner.setSelection(sinhalaPosition())

        // Size the text fields from the usable screen height.
        val windowManager = activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // On Android 11 and later, the usable size is the window bounds minus, on each side, the
        // larger of the navigation-bar inset and the display-cutout safe inset. For example, a
        // bounds height of 2400 with a navigation-bar bottom inset of 120 and a cutout top of 80
        // gives y = 2400 − 200 = 2200. Older versions use the deprecated display size.
        val screenSize: Point = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowInsets = windowManager.currentWindowMetrics.windowInsets
            var insets = windowInsets.getInsets(WindowInsets.Type.navigationBars())
            val displayCutout = windowInsets.displayCutout
            if (displayCutout != null) {
                insets = Insets.max(
                    insets,
                    Insets.of(
                        displayCutout.safeInsetLeft, displayCutout.safeInsetTop,
                        displayCutout.safeInsetRight, displayCutout.safeInsetBottom
                    )
                )
            }
            val insetsWidth = insets.right + insets.left
            val insetsHeight = insets.top + insets.bottom
            Point(
                windowManager.currentWindowMetrics.bounds.width() - insetsWidth,
                windowManager.currentWindowMetrics.bounds.height() - insetsHeight
            )
        } else {
            val size = Point()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getSize(size)
            size
        }
        // This is the number of whole source-field lines that fit in that height, for example 2200
        // / 55 = 40.
        val visibleLines = screenSize.y / sourceTextEdit.lineHeight
        // lineOffset starts at 1 when the bottom-navbar preference is on and at -1 otherwise. It
        // then drops by one when ready2 is true and rises by one when it is false, so it ends at 0
        // or 2 with the navbar and at -2 or 0 without it.
        var lineOffset = if (sharedPreferenceHelper.preferences.getBoolean("pref_key_bottom_navbar", false)) 1 else -1
        if (speechViewModel.ready2) {
            lineOffset--
        } else {
            lineOffset++
        }
        // A quarter of the visible lines goes through LayoutUtils.adjustLineCount. Both fields get
        // the computed range only when the result exceeds 4; otherwise the layout's own line
        // settings stay. For example, an adjusted 10 with lineOffset 2 gives minLines 8 and
        // maxLines 10.
        val maxLines = LayoutUtils.adjustLineCount(visibleLines / 4)
        if (maxLines > 4) {
            val minLines = maxLines - lineOffset
            sourceTextEdit.minLines = minLines
            sourceTextEdit.maxLines = maxLines
            targetTextEdit.minLines = minLines
            targetTextEdit.maxLines = maxLines
        }

        sourceLanguageSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Compares display strings rather than positions. A change that makes both
                    // sides equal skips translate() and leaves updateSourceLanguageUi to move the
                    // target away.
                    val source: String = parent.selectedItem.toString()
                    val target: String =
                        targetLanguageSpinner.selectedItem.toString()
                    if (source != target && sourceTextEdit.text.toString().trim().isNotEmpty()) {
                        translate()
                    }

                    updateSourceLanguageUi(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
        targetLanguageSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Runs the same check from the target side. updateTargetLanguageUi then deals
                    // with an equal pair.
                    val source: String =
                        sourceLanguageSpinner.selectedItem.toString()
                    val target: String = parent.selectedItem.toString()

                    if (source != target && sourceTextEdit.text.toString().trim().isNotEmpty()) {
                        translate()
                    }

                    updateTargetLanguageUi(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }


        // A history tap puts the tapped text into the source field, whichever side of the entry it
        // came from, and translates at once. The text change also reaches the debounced watcher.
        translationAdapter.clickListener = {
            if (it.first == "source") {
                sourceTextEdit.setText(it.second)
            } else {
                sourceTextEdit.setText(it.second)
            }
            translate()
        }
        recyclerViewHistory.layoutManager = LinearLayoutManager(activity)
        recyclerViewHistory.adapter = translationAdapter
        // Swipe a history entry away to remove it.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Deletes through the view model only. The row goes away when historyItems emits
                // the updated list.
                viewModel.deleteHistoryItem(translationAdapter.currentList[viewHolder.bindingAdapterPosition])
            }
        }).attachToRecyclerView(recyclerViewHistory)
        // The history list is hidden while it is empty and shown otherwise.
        viewModel.historyItems.observe(viewLifecycleOwner) { query ->
            if (query.isNotEmpty()) {
                recyclerViewHistory.visibility = View.VISIBLE
            } else {
                recyclerViewHistory.visibility = View.GONE
            }
            translationAdapter.submitList(query)
        }

        // translate() unwraps both values with !!, so they are read here before any translation is
        // sent. A missing preference yields the given default instead of null.
        purchaseItem = sharedPreferenceHelper.preferences.getString("pref_key_purchase_item", "")
        purchaseTime = sharedPreferenceHelper.preferences.getString("pref_key_purchase_time", "")

        binding!!.actionSupportDev.setOnClickListener {
        }
        // Pre-fill the query and the matching language pair from the arguments.
        val srcLang = arguments?.getString("source_language")
        // Both the language and the query must be present, and any language other than English or
        // Sinhala is ignored. For English, the spinners keep the English-to-Sinhala selection made
        // above and only the toolbars are refreshed. For Sinhala, the source spinner is moved
        // first so the update calls read the new selection. Setting the text sends it through the
        // debounced watcher, which translates it.
        val queryArg = arguments?.getString("query")
        if (!srcLang.isNullOrEmpty() && !queryArg.isNullOrEmpty()) {
            if (arguments?.getString("source_language") == "English") {
                updateSourceLanguageUi(englishPosition())
                updateTargetLanguageUi(sinhalaPosition())
                binding!!.sourceText.setText(arguments?.getString("query"))
            } else if (arguments?.getString("source_language") == "Sinhala") {
                sourceLanguageSpinner.setSelection(sinhalaPosition(), false)
                updateSourceLanguageUi(sinhalaPosition())
                updateTargetLanguageUi(englishPosition())
                binding!!.sourceText.setText(arguments?.getString("query"))
            }
        }

        // In-app review prompt, wrapped in try-catch to isolate any crash from the review flow.
        try {
            // The review request is asynchronous. The review flow launches only when that task
            // succeeds, and an unsuccessful task is skipped. The surrounding catch covers
            // exceptions thrown while the request is being started.
            activity?.let { act ->
                val reviewManager = ReviewManagerFactory.create(act)
                val reviewInfoTask = reviewManager.requestReviewFlow()
                reviewInfoTask.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        reviewManager.launchReviewFlow(act, task.result)
                    }
                }
            }
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (crashLoggingError: Exception) {
                crashLoggingError.message!!
            }
        }
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    fun englishPosition() =
        languageSpinnerAdapter.getPosition(languageItem("English"))


    /**
     * The index of Sinhala in the shared adapter, found through equals, or -1 if it is absent. It
     * is recomputed on every call.
     */
    fun sinhalaPosition() =
        languageSpinnerAdapter.getPosition(languageItem("Sinhala"))


    /**
     * Returns a new LanguageItem. getPosition finds it only through equals, and a name not in
     * LanguageCodes.codesByLanguage throws.
     */
    fun languageItem(name: String) = LanguageItem(LanguageCodes.codesByLanguage[name]!!, name)

    /**
     * Assigned in onViewCreated from preferences and passed unchanged to each viewModel.translate
     * call.
     */
    var purchaseItem: String? = null
    var purchaseTime: String? = null


    /**
     * Refreshes the source side after a selection and keeps the pair distinct. If the source now
     * equals the target, the target moves to Sinhala, or to English when it already was Sinhala.
     * For example, with the target on English and the source changed to English, the target
     * becomes Sinhala. For a Sinhala source, the phonetic line is shown and recomputed from the
     * current text.
     */
    fun updateSourceLanguageUi(position: Int) {
        updateSourceToolbar()
        sourceLanguageToolbar.subtitle = sourceLanguageSpinner.selectedItem.toString()
        if (position == targetLanguageSpinner.selectedItemPosition) {
            if (targetLanguageSpinner.selectedItemPosition != sinhalaPosition()) {
                targetLanguageSpinner.setSelection(sinhalaPosition())
            } else {
                targetLanguageSpinner.setSelection(englishPosition())
            }
        }

        if (position == sinhalaPosition()) {
            phoneticText.isVisible = true
            phoneticText.text =
                SinhalaTransliterationTable.transliterate(sourceTextEdit.text.toString())
        } else {
            phoneticText.isVisible = false
        }
    }

    /**
     * The target-side counterpart. When both spinners sit on the same position, it moves the
     * target spinner. The visibility write here comes after updateTargetToolbar, so it wins: a
     * Sinhala target shows the transliteration line and any other target hides it.
     */
    fun updateTargetLanguageUi(position: Int) {
        updateTargetToolbar()
        targetLanguageToolbar.subtitle = targetLanguageSpinner.selectedItem.toString()

        if (sourceLanguageSpinner.selectedItemPosition == position) {
            if (sourceLanguageSpinner.selectedItemPosition != sinhalaPosition()) {
                targetLanguageSpinner.setSelection(sinhalaPosition())
            } else {
                targetLanguageSpinner.setSelection(englishPosition())
            }
        }
        if (position == sinhalaPosition()) {
            transliterateText.isVisible = true
        } else {
            transliterateText.isVisible = false
        }
    }

    /**
     * Stores the result first, then returns without touching the fields when the translation is
     * null or blank. The previous output stays on screen in that case.
     */
    fun showResult(r: WordResult) {
        wordResult = r
        val text = r.translation
        if (text.isNullOrBlank()) return

        targetTextEdit.setText(text)

        // The romanized line is refreshed only for a Sinhala target. Otherwise it keeps its old
        // text, which updateTargetLanguageUi has hidden.
        if (targetLanguageSpinner.selectedItem.toString() == "Sinhala") {
            transliterateText.text =
                SinhalaTransliterationTable.romanizeSinhala(text)
        }

        // API translation: track the used character count.
        if (r.dataSource == SearchMode.API) {
            // Adds this translation's length to the count that translate() checks; for example,
            // 1,900 + 150 = 2,050 keeps nextBatchPollIsViaApi true on the next same-day call.
            // maybeShowInterstitial receives true only when the trimmed translation is longer than
            // 250 characters.
            val current = sharedPreferenceHelper.getInt(0, "pref_key_translation_char_count")
            if (current != null && text.isNotBlank()) {
                sharedPreferenceHelper.putInt(
                    current + text.length,
                    "pref_key_translation_char_count"
                )
            }
            (activity as MainActivity).maybeShowInterstitial(text.trim().length > 250)
        }
    }

    /**
     * Recognizes text in the given image.
     */
    fun recognizeImage(uri: Uri?) {
        // A null uri does nothing. Otherwise ready is set first, and every success, failure or
        // IOException path resets it through recognizer(false).
        if (uri == null) return
        // Set before the ML Kit call so the flag also covers the asynchronous recognition.
        speechViewModel.postReady(true)
        val context = requireContext()
        val recognizer = imageTextRecognizer
        try {
            // fromFilePath reads the image from the Uri and can throw IOException, which the catch
            // below handles. The Latin-script recognizer runs asynchronously, and an empty result
            // leaves the source text unchanged.
            val image = InputImage.fromFilePath(context, uri)
            TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(image)
                .addOnSuccessListener { recognizer(false); if (it.text.isNotEmpty()) sourceTextEdit.setText(it.text) }
                .addOnFailureListener { recognizer(false) }
        } catch (e: IOException) {
            recognizer(false)

            // Log to Firebase safely
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (loggingError: Exception) {
                loggingError.message!!
            }

        }
    }

    /**
     * Builds and dispatches the translation query.
     */
    fun translate() {
        // The spinners show LanguageItem.toString(), and that string is compared with "Sinhala"
        // and used as a key into LanguageCodes.codesByLanguage below. A display name missing from
        // the map throws at the !! in the dispatch call.
        val source: String = sourceLanguageSpinner.selectedItem.toString()
        val target: String = targetLanguageSpinner.selectedItem.toString()

        // For a Sinhala source, the query is the phonetic line, which the watcher and
        // updateSourceLanguageUi fill from the typed text.
        val queryText: String = if (source == "Sinhala") {
            phoneticText.text.toString()
        } else {
            sourceTextEdit.text.toString()
        }

        var query = queryText.trim()
        // A same-language pair or an empty query ends here with no side effects.
        if (source == target || query == "") return

        // Nothing is sent without a network connection.
        val applicationContext = requireActivity().applicationContext ?: return
        val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On Android 10 and later, only cellular, Wi-Fi or Ethernet transports count, and no
        // active network counts as offline. Older versions ask whether the active network is
        // connected.
        val hasNetwork = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
        } else {
            @Suppress("DEPRECATION")
            connectivityManager.activeNetworkInfo?.isConnected == true
        }
        if (!hasNetwork) return

        // The busy flag and the disabled button are set only after every early return, so a
        // skipped translation leaves both untouched.
        speechViewModel.postReady(true)
        translateButton.isEnabled = false

        // true when today's character quota is already used up
        var nextBatchPollIsViaApi = true

        // The length limit and quota logic apply only when ready2 is false. With ready2 true, the
        // flag becomes false and the query is not shortened. For example, a 2,500-character query
        // is cut to its first 2,000 characters after the message is shown.
        if (!speechViewModel.ready2) {
            val queryLength = query.trim().length

            if (queryLength > 2000) {
                // Show a message and truncate.
                MessageUtils.show(view, getString(R.string.settings_translation_limit_reached, 2000), 0)
                val safeQuery = query.substring(0, if (queryLength > 2000) 2000 else queryLength)
                query = safeQuery
            }

            // There are three outcomes. On the same day with a count under 2,000, the flag is
            // false. On the same day at 2,000 or more, it stays true. With any other stored date,
            // the counter resets to 0, the date is set to today, and the flag is false. A missing
            // count or date also gives false.
            val storedCount = sharedPreferenceHelper.getInt(0, "pref_key_translation_char_count")
            val storedDate =
                sharedPreferenceHelper.preferences.getString("pref_key_translation_last_used_date", "2022-12-31")

            if (storedCount != null && storedDate != null) {
                // The date is formatted with a fixed yyyy-MM-dd pattern, so the check is an exact
                // string comparison with the stored value.
                val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                if (storedDate == todayDate) {
                    if (storedCount < 2000) {
                        nextBatchPollIsViaApi = false
                    }
                } else {
                    // Daily reset: the stored date is not today, so wipe the counter.
                    sharedPreferenceHelper.putInt(0, "pref_key_translation_char_count")
                    sharedPreferenceHelper.putString("pref_key_translation_last_used_date", todayDate)
                    nextBatchPollIsViaApi = false
                }
            } else {
                nextBatchPollIsViaApi = false
            }
        } else {
            nextBatchPollIsViaApi = false
        }

        // The codes come from the same map that built the spinner items, and purchaseItem and
        // purchaseTime are the values read in onViewCreated.
        viewModel.translate(
            LanguageCodes.codesByLanguage[source]!!,
            LanguageCodes.codesByLanguage[target]!!,
            query, nextBatchPollIsViaApi,
            purchaseItem!!,
            purchaseTime!!
        )

        // Hide keyboard after dispatching the query.
        val focusedView = requireActivity().currentFocus ?: View(activity)
        // When nothing has focus, a new unattached View is used, and its window token is null.
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
    }

    /**
     * Shows the source toolbar item only for Sinhala and the image buttons only for English.
     */
    fun updateSourceToolbar() {
        // The phonetics item shows with the toggle-on icon only for a Sinhala source.
        if (sourceLanguageSpinner.selectedItemPosition == sinhalaPosition()) {
            // Each call resets the icon to toggle-on when the item is shown.
            sourceLanguageToolbar.menu.findItem(R.id.action_phonetics).isVisible = true
            val starItem = sourceLanguageToolbar.menu.findItem(R.id.action_phonetics)
            starItem.setIcon(R.drawable.ic_toggle_on)
        } else {
            sourceLanguageToolbar.menu.findItem(R.id.action_phonetics).isVisible = false
        }

        // The camera and gallery buttons appear only for an English source, which matches the
        // Latin-script recognizer used in recognizeImage.
        if (sourceLanguageSpinner.selectedItemPosition == englishPosition()) {
            galleryButton.visibility = View.VISIBLE
            cameraButton.visibility = View.VISIBLE
        } else {
            galleryButton.visibility = View.GONE
            cameraButton.visibility = View.GONE
        }
    }

    /**
     * Shows the transliteration and its toolbar toggle for a Sinhala target when enabled.
     */
    fun updateTargetToolbar() {
        // A non-Sinhala target hides both the transliteration text and its toggle. For a Sinhala
        // target, the transliteration preference, whose default is true, decides, and the toggle
        // item is shown only while it is on.
        if (targetLanguageSpinner.selectedItemPosition != sinhalaPosition()) {
            transliterateText.isVisible = false
            targetLanguageToolbar.menu.findItem(R.id.action_transliterate).isVisible =
                false
        } else {
            if (sharedPreferenceHelper.preferences.getBoolean("pref_key_transliteration", true)) {
                transliterateText.isVisible = true
                targetLanguageToolbar.menu.findItem(R.id.action_transliterate).isVisible = true
                targetLanguageToolbar.menu.findItem(R.id.action_transliterate).setIcon(R.drawable.ic_toggle_on)
            } else {
                transliterateText.isVisible = false
                targetLanguageToolbar.menu.findItem(R.id.action_transliterate).isVisible =
                    false
            }
        }
    }
}
