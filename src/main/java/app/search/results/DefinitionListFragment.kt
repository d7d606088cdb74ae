/*
 * Shows the definitions and suggestions for one search phrase and routes taps onward.
 * onViewCreated reads the phrase from the parent's shared model, builds display preferences and
 * wires two SearchResultsAdapters. It then starts an English or Sinhala search whose LiveData
 * results fill the lists. Button and row handlers share, speak or navigate to a new phrase. The
 * binding is valid only from onCreateView to onDestroyView, and the lateinit fields are set in
 * onViewCreated, so every handler assumes the view is alive.
 */
package app.search.results

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.definition.ActionDefinitionSelf
import app.definition.SearchPhraseViewModel
import app.listener.ListenerAdapter
import app.tts.SpeechViewModel
import app.usage.DictionaryPreferenceObject
import prisavo.com.dictionary.offline.databinding.DefinitionListBinding
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import preferences.ModelDefaults
import data.model.DictionaryModel
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.SearchPhraseObject
import utils.DictionaryUtils

/**
 * Shows one search phrase's definitions in one list and suggestions in another. The phrase comes
 * from the parent fragment's SearchPhraseViewModel, so this fragment must be hosted inside a
 * parent fragment.
 */
class DefinitionListFragment : Fragment() {
    /**
     * Assigned in onViewCreated; calling playPronunciation before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferenceHelper: SharedPreferenceHelper

    var binding: DefinitionListBinding? = null
    /**
     * Set in onViewCreated from a fragment-scoped provider, so its search state survives view
     * recreation for as long as the fragment lives.
     */
    lateinit var viewModelDefinition: SearchViewModel
    lateinit var viewModelDefinitionShared: SearchPhraseViewModel
    /**
     * Resolved lazily from the activity's view model store the first time speak is called.
     */
    private val viewModelDelegate: SpeechViewModel by activityViewModels()

    /**
     * Shows at most one snackbar and returns at the first failing check, in this order: empty
     * input, a null result from the character check, then invalid characters. A null input is not
     * equal to "", so it goes on to hasInvalidCharacters.
     */
    fun validateInput(input: String?) {
        if (input.equals("")) {
            val error = getString(R.string.error_message_empty)
            ModelDefaults.showSnackbar(requireView(), error, Snackbar.LENGTH_SHORT)
            return
        }
        val value = DictionaryUtils.hasInvalidCharacters(input)

        if (value == null) {
            val error = getString(R.string.permission_denied)
            ModelDefaults.showSnackbar(requireView(), error, Snackbar.LENGTH_SHORT)
            return
        }
        // A false answer falls through with no snackbar; the method only reports and changes no
        // state.
        if (value) {
            val error = getString(R.string.invalid_characters)
            ModelDefaults.showSnackbar(requireView(), error, Snackbar.LENGTH_SHORT)
            return
        }
    }

    fun findWithinDefinitions(item: DictionaryModel) {
        val currentThread = Thread.currentThread()
        currentThread.toString()

        // Reads the current shared phrase at click time, not the one captured in onViewCreated. It
        // decides which field of the item becomes the new phrase.
        val searchPhrase = viewModelDefinitionShared.searchQuery
        val source = searchPhrase.source

        // Only the exact source "English" picks the Sinhala field; "Sinhala", any other value or
        // null picks english. For example, on phrase (English, Sinhala, "cat"), a tapped row whose
        // sinhala is X navigates to (Sinhala, English, X).
        val phrase =
            if (source == "English") item.getSinhala else item.english

        // The new phrase is in the other language, so source and target swap. Compare
        // loadSuggestion, which keeps source first.
        val searchPhraseDefinitionObject = SearchPhraseObject(
            searchPhrase.target,
            searchPhrase.source,
            phrase
        )

        val action_definition_self =
            ActionDefinitionSelf(
                searchPhraseDefinitionObject
            )

        // Navigation failures are reported to Crashlytics rather than crashing, so a double tap or
        // a stale controller leaves the user on this screen.
        try {
            findNavController().navigate(action_definition_self)
        } catch (e: Exception) {
            // A failure inside Crashlytics itself lands in this inner catch, apart from the
            // navigation error.
            try {
                // The log label names the method, so reports from the three handlers that use this
                // pattern can be told apart.
                FirebaseCrashlytics.getInstance().log("findWithinDefinitions")
                FirebaseCrashlytics.getInstance()
                    .recordException(e)
            } catch (e: Exception) {
                e.message!!
            }
        }
    }

    /**
     * searchPhrase is the caller's argument, not a fresh read of the shared model. For example,
     * (English, Sinhala, "cat") with suggestion "cats" navigates to (English, Sinhala, "cats").
     */
    fun loadSuggestion(searchPhrase: SearchPhraseObject, suggestion: String) {

        // The suggestion replaces only the phrase text; the language pair is carried over from the
        // phrase shown here.
        val searchPhrase_definition = SearchPhraseObject(
            searchPhrase.source,
            searchPhrase.target,
            suggestion
        )

        val action_definition_self =
            ActionDefinitionSelf(searchPhrase_definition)

        try {
            findNavController().navigate(action_definition_self)
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().log("loadSuggestion")
                FirebaseCrashlytics.getInstance()
                    .recordException(e)
            } catch (e: Exception) {
                e.message!!
            }
        }
    }

    fun shareText(phrase: String?) {
        // A null phrase is not equal to "", so a null still reaches the share intent as
        // EXTRA_TEXT.
        if (phrase.equals("")) {
            val error = getString(R.string.error_message_empty)
            ModelDefaults.showSnackbar(requireView(), error, Snackbar.LENGTH_SHORT)
            return
        }

        // The ACTION_SEND intent is built here rather than through ShareHelper, so it starts from
        // the fragment and needs no NEW_TASK flag.
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, phrase)

        // createChooser always gives the system picker. Any failure to start it is recorded to
        // Crashlytics and not shown to the user.
        try {
            // Fragment.startActivity throws IllegalStateException when the fragment is not
            // attached; that exception is also caught below.
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    getString(R.string.label_share)
                )
            )
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().log("shareText")
                FirebaseCrashlytics.getInstance()
                    .recordException(e)
            } catch (e: Exception) {
                e.message!!
            }
        }
    }

    /**
     * phrase is non-null here, so this first check only rejects the empty string.
     */
    fun playPronunciation(source: String, phrase: String) {
        if (phrase.equals("")) {
            val error = getString(R.string.error_message_empty)
            ModelDefaults.showSnackbar(requireView(), error, Snackbar.LENGTH_SHORT)
            return
        }
        // Playback is blocked only when that language's pronunciation preference is off and
        // pronunciation mode is also off. Either preference alone being on lets speech through.
        // Any source other than "English" is checked against the Sinhala preference.
        if (source == "English") {
            // With the defaults (per-language switch true, mode false), speech is allowed on a
            // fresh install. For example, English switch off with mode off shows the snackbar,
            // while English switch off with mode on speaks.
            if (!sharedPreferenceHelper.preferences.getBoolean(
                    "pref_key_english_pronunciation",
                    true
                )
            ) {
                if (sharedPreferenceHelper.preferences.getBoolean(
                        "pref_key_pronunciation_mode",
                        false
                    ).not()
                ) {
                    val error = getString(
                        R.string.dialog_pronunciation_playback_not_available,
                        "English"
                    )
                    ModelDefaults.showSnackbar(requireView(), error, Snackbar.LENGTH_SHORT)
                    return
                }
            }
        } else {
            if (!sharedPreferenceHelper.preferences.getBoolean(
                    "pref_key_sinhala_pronunciation",
                    true
                )
            ) {
                if (sharedPreferenceHelper.preferences.getBoolean(
                        "pref_key_pronunciation_mode",
                        false
                    ).not()
                ) {
                    // The message names the source exactly as passed, so "Sinhala" or any other
                    // value appears in it verbatim.
                    val error = getString(
                        R.string.dialog_pronunciation_playback_not_available,
                        source
                    )
                    ModelDefaults.showSnackbar(requireView(), error, Snackbar.LENGTH_SHORT)
                    return
                }
            }
        }

        // Speech goes through the activity-scoped SpeechViewModel, so it is shared with other
        // fragments of the same activity.
        viewModelDelegate.speak(source, phrase)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = DefinitionListBinding.inflate(inflater, container, false)
        // Stored so the listeners and observers set in onViewCreated can reach the views.
        this.binding = binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released here so views are not held after the view is destroyed. Code
        // that uses binding!! must run only while the view exists.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // SearchViewModel is scoped to this fragment. The phrase model is scoped to the parent, so
        // sibling fragments see the same phrase.
        viewModelDefinition = ViewModelProvider(this).get(SearchViewModel::class.java)
        // requireParentFragment throws IllegalStateException when this fragment is not a child
        // fragment.
        val sharedViewModel: SearchPhraseViewModel = ViewModelProvider(requireParentFragment()).get(
            SearchPhraseViewModel::class.java)

        // Kept so click handlers can re-read the phrase at click time instead of using the
        // snapshot taken below.
        this.viewModelDefinitionShared = sharedViewModel
        // Clears the word before the search below starts.
        viewModelDefinition.word.value = ""

        sharedPreferenceHelper = SharedPreferenceHelper.getInstance(requireContext())
        // This snapshot is what the adapters, the row listeners and the initial search use. Later
        // changes to the shared phrase reach only the share and pronunciation buttons and
        // findWithinDefinitions, which re-read it.
        val searchPhrase = sharedViewModel.searchQuery
        val source = searchPhrase.source

        // The font size preference keys are shifted by one role: the abbreviation size reads the
        // definition key, the transliteration size reads the abbreviation key, and the list size
        // reads the transliteration key. The colour keys follow the same shift.
        val definitionTextSize =
            DictionaryUtils.toTextSize(sharedPreferenceHelper.getInt(0, "pref_key_dictionary_wordlist_font_size")!!)

        // Colours come straight from SharedPreferences, with tab_indicator_text resolved through
        // the helper's context as the fallback. Sizes go through the helper and toTextSize, and
        // each !! turns a null from getInt into an exception.
        val definitionTextColor = sharedPreferenceHelper.preferences.getInt(
            "pref_key_dictionary_wordlist_font_colour",
            ContextCompat.getColor(sharedPreferenceHelper.context, android.R.color.tab_indicator_text)
        )

        val abbreviationTextSize =
            DictionaryUtils.toTextSize(
                sharedPreferenceHelper.getInt(
                    0,
                    "pref_key_dictionary_definition_font_size"
                )!!
            )
        val abbreviationTextColor = sharedPreferenceHelper.preferences.getInt(
            "pref_key_dictionary_definition_font_colour",
            ContextCompat.getColor(sharedPreferenceHelper.context, android.R.color.tab_indicator_text)
        )

        val transliterationTextSize =
            DictionaryUtils.toTextSize(
                sharedPreferenceHelper.getInt(
                    0,
                    "pref_key_dictionary_abbreviation_font_size"
                )!!
            )
        val transliterationTextColor = sharedPreferenceHelper.preferences.getInt(
            "pref_key_dictionary_abbreviation_font_colour",
            ContextCompat.getColor(sharedPreferenceHelper.context, android.R.color.tab_indicator_text)
        )

        val listTextSize =
            DictionaryUtils.toTextSize(sharedPreferenceHelper.getInt(0, "pref_key_dictionary_transliteration_font_size")!!)
        val listTextColor = sharedPreferenceHelper.preferences.getInt(
            "pref_key_dictionary_transliteration_font_colour",
            ContextCompat.getColor(sharedPreferenceHelper.context, android.R.color.tab_indicator_text)
        )

        // Both flags default to shown when the preference has never been set.
        val isTransliterationVisible = sharedPreferenceHelper.preferences.getBoolean("pref_key_transliteration", true)
        val isAbbreviationVisible = sharedPreferenceHelper.preferences.getBoolean("pref_key_abbreviation", true)

        // Arguments are positional and alternate size, then colour, for each role, followed by the
        // two visibility flags. Many share the type Int, so a swapped pair would still compile.
        val preferences = DictionaryPreferenceObject(
            source,
            definitionTextSize,
            definitionTextColor,
            abbreviationTextSize,
            abbreviationTextColor,
            transliterationTextSize,
            transliterationTextColor,
            listTextSize,
            listTextColor,
            isTransliterationVisible,
            isAbbreviationVisible
        )

        // Definition rows get a listener built on PopupMenuAction with this phrase and fragment;
        // suggestion rows get PhraseCallback instead.
        val listenerAdapter =
            ListenerAdapter(
                PopupMenuAction(searchPhrase, this),
                16
            )

        val definitionsAdapter =
            SearchResultsAdapter(searchPhrase, preferences, listenerAdapter)

        // Suggestion taps load the tapped word as a new phrase with the same language pair.
        val navigationAdapter =
            PhraseCallback(this, searchPhrase)

        // Both lists use the same adapter class and preferences and differ only in the listener
        // handed to their rows.
        val checkerAdapter =
            SearchResultsAdapter(searchPhrase, preferences, navigationAdapter)

        // firstList holds the definitions and secondList the suggestions.
        this.binding!!.firstList.adapter = definitionsAdapter
        this.binding!!.secondList.adapter = checkerAdapter

        // Only the definitions list is declared fixed-size; the suggestions list is not.
        this.binding!!.firstList.setHasFixedSize(true)

        var word: String? = ""

        // Only "English" and "Sinhala" start a search. Any other source, or an empty or null
        // phrase, leaves both lists unloaded.
        if (searchPhrase.source == "English") {
            word = searchPhrase.phrase
            // isNullOrEmpty smart-casts word to a non-null String for the search call.
            if (!word.isNullOrEmpty()) {
                viewModelDefinition.searchEnglish(word)
            }
        } else if (searchPhrase.source == "Sinhala") {
            word = searchPhrase.phrase
            if (!word.isNullOrEmpty()) {
                // every character is shifted by 10 before the Sinhala search
                var decryptedKey = ""
                // Each UTF-16 unit's code is raised by 10 and the results are concatenated, so
                // "ab" (97, 98) becomes "kl" (107, 108). toChar keeps only the low 16 bits, so a
                // code above 0xFFF5 wraps to a small value.
                word.forEach {
                    val returnchar = (it.code + 10).toChar()
                    decryptedKey += returnchar.toString()
                }
                // Only the shifted string reaches searchSinhala; the English branch passes the
                // phrase unchanged.
                viewModelDefinition.searchSinhala(decryptedKey)
            }
        }

        // Each list of definitions found is handed to the adapter.
        viewModelDefinition.definitions.observe(
            this.viewLifecycleOwner,
            {
                // These observers are attached after the search call, and no result is lost:
                // LiveData gives a newly active observer its latest value, so a result set before
                // this point still arrives. Tying them to viewLifecycleOwner removes them when the
                // view is destroyed.
                definitionsAdapter.submitList(it)
            })
        viewModelDefinition.suggestions.observe(
            this.viewLifecycleOwner,
            {
                checkerAdapter.submitList(it)
            })
        viewModelDefinition.searchResult.observe(
            this.viewLifecycleOwner,
            { item ->
                item?.input?.let {
                    // The no-match snackbar appears only when a result exists and its input is
                    // empty. A null result or a null input shows nothing.
                    if (it.isEmpty()) {
                        val error = getString(R.string.definition_no_match_found)
                        ModelDefaults.showSnackbar(requireView(), error, Snackbar.LENGTH_SHORT)
                    }
                }
            })

        // The shared model is read at click time, so this shares the phrase currently set by
        // sibling fragments, not the snapshot above.
        this.binding!!.firstButton.setOnClickListener {
            shareText(viewModelDefinitionShared.searchQuery.phrase)
        }
        this.binding!!.secondButton.setOnClickListener {
            val currentPhrase = viewModelDefinitionShared.searchQuery
            // The shared phrase is assumed non-null here. A null phrase throws before
            // playPronunciation runs.
            playPronunciation(
                currentPhrase.source!!,
                currentPhrase.phrase!!
            )
        }

        // Previous / next word: the neighbour found is opened as the phrase of a new definition.
        this.binding!!.previousButton.setOnClickListener(ClickAction(this, 1))
        this.binding!!.nextButton.setOnClickListener(ClickAction(this, 0))
        // word was reset to "" before this observer is attached, so the first value it delivers is
        // "" rather than a neighbour left from an earlier view of this fragment. A null value is
        // passed on as null through the safe call.
        viewModelDefinition.word.observe(this.viewLifecycleOwner) { PhraseCallback(searchPhrase, this).invoke(it?.toString()) }

        val isNavigateArrowVisible =
            sharedPreferenceHelper.preferences.getBoolean("pref_key_word_navigation", true)

        // Turning off word navigation hides the share and pronunciation buttons and the
        // previous / next word buttons.
        if (!isNavigateArrowVisible) {
            // Nothing here makes these buttons visible again; with the setting on, they keep the
            // visibility the freshly inflated layout gives them. Hidden buttons keep the click
            // listeners set above.
            this.binding!!.firstButton.visibility = View.GONE
            this.binding!!.secondButton.visibility = View.GONE
            this.binding!!.previousButton.visibility = View.GONE
            this.binding!!.nextButton.visibility = View.GONE
        }
    }
}
