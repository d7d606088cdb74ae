/*
 * Sinhala tab of the dictionary: builds its view binding by hand, then wires a paged word list, a
 * diacritics row and a phonetic text view according to stored preferences. Word taps go to the
 * parent's shared view model and open the definition; diacritic taps set this fragment's own
 * search query. observeWordList transliterates typed queries into Sinhala script and feeds the
 * paged results to the list adapter.
 */
package app.sinhala.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.helpers.FunctionObserver
import app.usage.DictionaryPreferenceObject
import prisavo.com.dictionary.offline.databinding.FragmentSinhalaDictionaryBinding
import com.google.android.material.textview.MaterialTextView
import dictionary.DictionarySharedViewModel
import kotlinx.coroutines.launch
import dictionary.SearchNavigationJob
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment
import prisavo.com.dictionary.offline.R

/**
 * Must be hosted as a child of the dictionary fragment: the shared view model is taken from
 * requireParentFragment, and word taps cast that parent to DictionaryFragment.
 */
class SinhalaDictionaryFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access must happen
     * inside that window.
     */
    var binding: FragmentSinhalaDictionaryBinding? = null
    /**
     * Assigned in onViewCreated; observeWordList reads these fields, so it must run after they are
     * set.
     */
    lateinit var dictionarySharedViewModel: DictionarySharedViewModel
    lateinit var sinhalaFragmentViewModel: SinhalaFragmentViewModel
    lateinit var diacriticsAdapter: SinhalaAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val columnCount = it.getInt("column-count")
        }
    }

    /**
     * Each required child is looked up and checked in turn instead of using a generated inflate,
     * so a failure names the exact view that is absent.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must have its root as a ConstraintLayout, since the cast below assumes it.
        val view = inflater.inflate(R.layout.fragment_sinhala_dictionary, container, false)
        // Id of the first required child view that is not found
        var missingId = R.id.recycler_view
        // missingId always holds the id being looked for next, so if the lookup chain stops early,
        // it names the first view that was not found.
        val wordList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
        if (wordList != null) {
            missingId = R.id.recycler_view_diacritics
            val diacriticsList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view_diacritics)
            if (diacriticsList != null) {
                missingId = R.id.text_view_phonetic
                val phoneticTyping = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.text_view_phonetic)
                if (phoneticTyping != null) {
                    val layout = view as ConstraintLayout
                    binding = FragmentSinhalaDictionaryBinding(layout, wordList, diacriticsList, phoneticTyping)
                    return layout
                }
            }
        }
        // Reached only when a required child is missing; the resource name makes the failure
        // readable.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the views be collected while the fragment itself may outlive
        // them.
        binding = null
    }

    /**
     * Runs after onCreateView, so binding is already set; view models, adapters, observers and
     * visibility are all wired here again each time the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the parent fragment so sibling fragments share the same selected word.
        dictionarySharedViewModel =
            ViewModelProvider(requireParentFragment())[DictionarySharedViewModel::class.java]
        // Scoped to this fragment, so the search query and its paged results belong to this tab
        // alone.
        sinhalaFragmentViewModel = ViewModelProvider(this)[SinhalaFragmentViewModel::class.java]


        // requireContext throws when the fragment is detached; the view has just been created
        // here, so the fragment is attached.
        val context = requireContext()

        // SharedPreferences initialization
        val preferenceHelper = SharedPreferenceHelper.getInstance(context)
        // The raw preferences supply the font colour and the visibility switches, while the font
        // size is read through the helper's getInt.
        val sharedPreferences = preferenceHelper.preferences
        // Stored size index maps to text size: 0 gives 18, 1 gives 22, 2 gives 24, -1 gives 14,
        // and any other value falls back to 18.
        val fontSize = preferenceHelper.getInt(0, "pref_key_dictionary_wordlist_font_size")!!
        val textSize: Float = when (fontSize) {
            0 -> 18f
            1 -> 22f
            2 -> 24f
            -1 -> 14f
            else -> 18f  // Default case
        }

        // Falls back to the platform tab indicator text colour when no colour has been saved.
        val fontColour = sharedPreferences.getInt("pref_key_dictionary_wordlist_font_colour", ContextCompat.getColor(preferenceHelper.context, android.R.color.tab_indicator_text))

        // Create the DictionaryPreferenceObject data class instance
        val dictionaryPreferenceObject = DictionaryPreferenceObject(
            textSize,
            fontColour
        )

        // Define the callback for word clicks
        val onWordClick: (String) -> Unit = { word ->
            dictionarySharedViewModel.selectedWord.value = word
            // A picked word opens its definition, as a submitted search does.
            viewLifecycleOwner.lifecycleScope.launch { SearchNavigationJob(requireParentFragment() as DictionaryFragment) }
        }

        // Create the word list adapter with the callback
        val wordInListAdapter = SinhalaItemAdapter({ word: String -> onWordClick(word) }, dictionaryPreferenceObject)
        // Tapping a diacritic sends its text to the search query rather than to the shared
        // selected word.
        val onClickSinhala: (String) -> Unit = { word ->
            sinhalaFragmentViewModel.searchQuery.value = word
        }

        // Kept in a field; its taps write to this fragment's search query, not to the shared
        // selected word.
        diacriticsAdapter = SinhalaAdapter(onClickSinhala)
        // Set the adapter to your RecyclerView
        val footerAdapter = ConcatAdapter()
        // Any load state change redraws the footer so it stays in step with paging.
        wordInListAdapter.addLoadStateListener { footerAdapter.notifyDataSetChanged() }
        // binding cannot be null here because onCreateView returned only after assigning it; the
        // word list is followed by an initially empty footer adapter.
        binding!!.recyclerView.adapter = ConcatAdapter(wordInListAdapter, footerAdapter)
        binding!!.recyclerViewDiacritics.adapter = diacriticsAdapter
        // Seeding an empty query makes switchMap produce an initial result set before the user
        // types.
        sinhalaFragmentViewModel.searchQuery.value = ""
        // Each new selected word launches a fetch tied to the view lifecycle, so it stops when the
        // view is destroyed.
        dictionarySharedViewModel.selectedWord.observe(viewLifecycleOwner, FunctionObserver(9,{ word ->
            // Fetch definitions based on the passed word
            viewLifecycleOwner.lifecycleScope.launch {
                // The observer receives an untyped value, hence the cast; a null word becomes an
                // empty sinhalaPhrase inside fetchDictionaryResult.
                dictionarySharedViewModel.fetchDictionaryResult(word as String?)
            }
        }))
        // Fetch and observe the word list
        lifecycleScope.launch {
            // Runs in the fragment's own lifecycle scope, not the view's, so it continues across
            // view recreation.
            observeWordList(this@SinhalaDictionaryFragment, wordInListAdapter)
        }

        // The word list is shown unless turned off; diacritics stay hidden unless turned on.
        if (!sharedPreferences.getBoolean("pref_key_word_list", true)) {
            binding!!.recyclerView.visibility = View.GONE
        }

        // The phonetic text also defaults to shown, so only a stored false hides it.
        if (!sharedPreferences.getBoolean("pref_key_phonetic_typing", true)) {
            binding!!.textViewPhonetic.visibility = View.GONE
        }

        if (!sharedPreferences.getBoolean("pref_key_diacritics", false)) {
            binding!!.recyclerViewDiacritics.visibility = View.GONE
        }

    }

}
