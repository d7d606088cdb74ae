/*
 * Hosts a two-tab dictionary screen, with English at page 0 and Sinhala at page 1, in a ViewPager2
 * under a Material search bar and search view. Its events go to helper listener classes that
 * receive this fragment. onCreateView builds the view binding by hand. onViewCreated then creates
 * the view models, attaches the adapter and tab mediator, registers listeners and observers, and
 * applies startup preferences and any "language" or "query" arguments. The binding is set in
 * onCreateView and cleared in onDestroyView, so every binding!! access must fall between those two
 * calls.
 */
package prisavo.com.dictionary.offline.ui.dictionary.main

import app.ui.helpers.FunctionObserver
import app.ui.helpers.TabSelectedListener

import app.dictionary.viewmodel.DictionaryViewModel

import app.callbacks.ClickDispatcher

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.card.MaterialCardView
import com.google.android.material.search.SearchBar
import com.google.android.material.search.SearchView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.crashlytics.FirebaseCrashlytics

import prefs.SharedPreferenceHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

import app.definition.DictionaryFragmentAdapter

import prisavo.com.dictionary.offline.databinding.FragmentDictionaryBinding

import dictionary.BackPressCallback
import dictionary.DefinitionObserver
import dictionary.DictionaryViewModel as DictionaryMainViewModel
import dictionary.DictionarySharedViewModel
import dictionary.SearchEditorActionListener
import dictionary.SearchTextWatcher
import dictionary.SpeechMenuHandler

import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.main.MainActivity

class DictionaryFragment : Fragment(), CoroutineScope {

    /**
     * Main dispatcher means launch blocks run on the UI thread, posted to run after the current
     * call returns, so page changes requested in onViewCreated take effect after it finishes.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main
    /**
     * Nullable because it exists only between onCreateView and onDestroyView.
     */
    var binding: FragmentDictionaryBinding? = null
    lateinit var dictionarySharedViewModel: DictionarySharedViewModel
    lateinit var dictionaryFragmentAdapter: DictionaryFragmentAdapter
    lateinit var viewPager: ViewPager2
    var tabPosition = 0
    lateinit var sharedPreferenceHelper: SharedPreferenceHelper
    lateinit var tabLayout: TabLayout
    val viewModel: DictionaryViewModel by activityViewModels<DictionaryViewModel>()
    val textWatcher = SearchTextWatcher(this)
    /**
     * Lives on the fragment instance rather than the view, so it survives view recreation and
     * stops the "language" and "query" arguments from being applied again when the view is
     * rebuilt.
     */
    var argumentsConsumed: Boolean = false
    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is created. The same SpeechMenuHandler type is also the search view's
     * menu listener.
     */
    val launcherSpeech = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SpeechMenuHandler(this))

    /**
     * Applies two preferences in order, both defaulting to false: the phrase is written only when
     * retain is off, then emptied when clear is on. Example: retain false and clear true writes
     * the phrase and then clears it. Retain true and clear false leaves the box untouched. Needs
     * sharedPreferenceHelper set by onViewCreated.
     */
    fun restoreSearchPhrase (searchPhrase: String) {
        if (!sharedPreferenceHelper.preferences.getBoolean("pref_key_retain_search_phrase", false)) setSearchPhrase (searchPhrase)
        if (sharedPreferenceHelper.preferences.getBoolean("pref_key_clear_search_phrase", false)) setSearchPhrase ("")
    }

    /**
     * Puts the phrase in the search view and moves the cursor to its end. Any exception, including
     * one from a null binding after onDestroyView, is reported to Crashlytics instead of crashing.
     * If reporting throws, its message is logged.
     */
    fun setSearchPhrase(seachPhrase: String) {
        try {
            binding!!.searchView.setText(seachPhrase)
            binding!!.searchView.editText.setSelection(seachPhrase.length)
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (ne: Exception) {
                Log.e("Ex", ne.message!!)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_dictionary, container, false)
        // id always holds the last view looked up, so a failed check throws naming the first
        // missing view. For example, if image_view is absent, the message cites that resource
        // name.
        var id = R.id.card_view
        if (view.findViewById<MaterialCardView>(id) != null) {
            id = R.id.image_view
            if (view.findViewById<ImageView>(id) != null) {
                id = R.id.pager
                val pager = view.findViewById<ViewPager2>(id)
                if (pager != null) {
                    id = R.id.search_bar
                    val searchBar =
                        view.findViewById<SearchBar>(id)
                    if (searchBar != null) {
                        id = R.id.search_view
                        val searchView = view.findViewById<SearchView>(id)
                        if (searchView != null) {
                            id = R.id.tabLayout
                            val tabLayout = view.findViewById<TabLayout>(id)
                            if (tabLayout != null) {
                                id = R.id.tvSearchError
                                val tvSearchError = view.findViewById<MaterialTextView>(id)
                                if (tvSearchError != null) {
                                    id = R.id.tvSearchOriginal
                                    val tvSearchOriginal = view.findViewById<MaterialTextView>(id)
                                    if (tvSearchOriginal != null) {
                                        id = R.id.tvSearchSuggest
                                        val tvSearchSuggest = view.findViewById<MaterialTextView>(id)
                                        if (tvSearchSuggest != null) {
                                            // The cast requires the layout root to be a
                                            // CoordinatorLayout. All views passed here were
                                            // checked non-null above.
                                            binding = FragmentDictionaryBinding(view as CoordinatorLayout, pager, searchBar, searchView, tabLayout, tvSearchError, tvSearchOriginal, tvSearchSuggest)
                                            return view
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        var nameString = view.resources.getResourceName (id)
        var messageString = NullPointerException("Missing required view with ID: $nameString")
        throw messageString
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later binding!! calls throw until the view is recreated.
        binding = null
    }

    override fun onResume() {
        // Notifies the activity's config object, when one is returned, of the resume. The cast
        // throws unless the host is MainActivity.
        super.onResume()
        (activity as MainActivity).getGeminiConfig()?.onFragmentResumed()
    }

    override fun onStop() {
        // Counterpart of the onResume notification, under the same MainActivity requirement.
        super.onStop()
        (activity as MainActivity).getGeminiConfig()?.onFragmentStopped()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only creates the fragment-scoped view model; the instance itself is not kept here
        ViewModelProvider(this)[DictionaryMainViewModel::class.java]
        // Both providers are scoped to this fragment, unlike viewModel, which is scoped to the
        // activity.
        dictionarySharedViewModel = ViewModelProvider(this)[DictionarySharedViewModel::class.java]
        dictionaryFragmentAdapter = DictionaryFragmentAdapter(this, 1)
        viewPager = binding!!.pager
        viewPager.adapter = dictionaryFragmentAdapter
        tabLayout = binding!!.tabLayout
        // Tab titles follow page position: 0 shows English and any other position Sinhala. The
        // argument handling below uses the same 0 and 1 positions.
        TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.text = getString(if (position == 0) R.string.language_english else R.string.language_sinhala) }.attach()
        tabLayout.addOnTabSelectedListener(TabSelectedListener(this, 3))
        binding!!.searchBar.setNavigationOnClickListener(ClickDispatcher(this, 10))
        binding!!.searchBar.inflateMenu(R.menu.main_menu)
        binding!!.searchView.toolbar.inflateMenu(R.menu.searchview_menu)
        binding!!.searchView.setOnMenuItemClickListener(SpeechMenuHandler(this))
        binding!!.searchView.editText.addTextChangedListener(textWatcher)
        binding!!.searchView.editText.setOnEditorActionListener(SearchEditorActionListener(this))
        // Hands the speech launcher to the shared view model before its speechText is observed.
        dictionarySharedViewModel.initializeViewModels (launcherSpeech)

        dictionarySharedViewModel.speechText.observe(viewLifecycleOwner, FunctionObserver(7, DefinitionObserver(this, 1)))

        val backPressCallback = BackPressCallback(this)
        // Tied to viewLifecycleOwner, so the callback is removed with the view and not duplicated
        // when the view is recreated.
        requireActivity ().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)

        // Must be set before the preference reads below and before restoreSearchPhrase runs, since
        // this lateinit field throws if unset.
        sharedPreferenceHelper = SharedPreferenceHelper.getInstance(requireContext())

        if (sharedPreferenceHelper.preferences.getBoolean("pref_key_startup_search_box", false)) binding!!.searchView.show()

        // -1 is returned when no startup dictionary is stored, and in that case the pager stays on
        // its first page.
        val storedTabPosition = sharedPreferenceHelper.getInt(-1, "pref_key_startup_dictionary")
        if (storedTabPosition != -1) {
            val startupTabPosition = sharedPreferenceHelper.getInt(-1, "pref_key_startup_dictionary")
            // Posted rather than applied at once. A page change from the arguments below is queued
            // after this one and so overrides it.
            launch {
                startupTabPosition?.let { viewPager.currentItem = it }
            }
        }

        dictionarySharedViewModel.selectedDictionary.observe(viewLifecycleOwner, FunctionObserver(7, DefinitionObserver(this, 2)))
        dictionarySharedViewModel.searchRequest.observe(viewLifecycleOwner, FunctionObserver(7, DefinitionObserver(this, 3)))

        // Runs only when both arguments are non-empty and not yet consumed. A language other than
        // "English" or "Sinhala" still marks them consumed but changes nothing.
        if (!argumentsConsumed &&
            !arguments?.getString("language").isNullOrEmpty() &&
            !arguments?.getString("query").isNullOrEmpty()
        ) {
            argumentsConsumed = true
            // English also opens the search view, while Sinhala only switches page and fills the
            // phrase.
            if (arguments?.getString("language") == "English") {
                binding!!.searchView.show()
                launch {
                    viewPager.currentItem = 0
                }
                val storedSearchPhrase = arguments?.getString("query")
                storedSearchPhrase?.let { setSearchPhrase(it) }
            } else if (arguments?.getString("language") == "Sinhala") {
                launch {
                    viewPager.currentItem = 1
                }
                val storedSearchPhrase = arguments?.getString("query")
                storedSearchPhrase?.let { setSearchPhrase(it) }
            }
        }

        // These observe the activity-scoped viewModel, so the data is shared with anything else in
        // the same activity that obtains this class through activityViewModels.
        viewModel.definitions.observe(viewLifecycleOwner, FunctionObserver(7, DefinitionObserver(this, 4)))
        viewModel.queryResults.observe(viewLifecycleOwner, FunctionObserver(7, DefinitionObserver(this, 5)))
        viewModel.insertProgress.observe(viewLifecycleOwner, FunctionObserver(7, DefinitionObserver(this, 0)))
    }
}
