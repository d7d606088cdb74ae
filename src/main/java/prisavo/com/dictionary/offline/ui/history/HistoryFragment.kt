package prisavo.com.dictionary.offline.ui.history

import app.sorting.SortComparator
import app.ui.helpers.FunctionObserver
import app.ui.helpers.HistoryFragmentCallback
import app.ui.helpers.HistoryViewModel
import app.ui.helpers.ItemDiffCallback
import app.ui.helpers.MenuProviderListener
import app.ui.helpers.NavHistoryToDefinitionDirections
import app.ui.helpers.SearchableListAdapter
import app.ui.helpers.SwipeCallback
import app.ui.helpers.TabSelectedListener
import app.sorting.SortOrder
import prisavo.com.dictionary.offline.databinding.FavouriteBinding
import app.sinhala.SinhalaTransliterationTable
import prefs.SharedPreferenceHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.SearchPhraseObject

/**
 * The `HistoryFragment` class is a Fragment that displays search history in a tabbed view.
 * It allows users to switch between English and Sinhala search history, search within the history,
 * sort the history and navigate to a search phrase.
 */
class HistoryFragment : Fragment() {

    /**
     * ViewModel for this fragment.
     */
    lateinit var viewModel: HistoryViewModel

    /**
     * Search view within the toolbar.
     */
    var searchView: SearchView? = null

    /**
     * View binding for the fragment's layout.
     */
    var binding: FavouriteBinding? = null

    /**
     * Adapter for the English search history RecyclerView.
     */
    lateinit var adapterEnglish: SearchableListAdapter

    /**
     * Adapter for the Sinhala search history RecyclerView.
     */
    lateinit var adapterSinhala: SearchableListAdapter

    /**
     * Helper object for accessing shared preferences.
     */
    lateinit var sharedPreferenceHelper: SharedPreferenceHelper

    /**
     * String representing the currently selected source language.
     */
    var sourceLanguage = ""

    /**
     * String representing the currently selected target language.
     */
    var targetLanguage = ""


    /**
     * Inflates the fragment's layout.
     *
     * @param inflater The LayoutInflater object.
     * @param container The parent view that the fragment's UI should be attached to.
     * @param savedInstanceState Bundle containing the activity's previously saved state, or null.
     * @return The View for the fragment's layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to the container, because the fragment manager
        // attaches the returned view itself.
        val rootView = inflater.inflate(R.layout.favourite, container, false)
        binding = FavouriteBinding.bind(rootView)
        return rootView
    }

    /**
     * Called when the view previously created by [onCreateView] has been detached from the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared because the fragment instance can outlive its view. The companion
        // helpers use binding?. so that after this point they do nothing to the layout.
        binding = null
    }
    /**
     * Saves the scroll positions of both lists in the view model.
     */
    override fun onPause() {
        super.onPause()
        // Scroll positions go into the view model, which is scoped to the fragment rather than the
        // view, so they survive the view being recreated.
        viewModel.scrollPositionEnglish =
            (binding?.recyclerEnglish?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        viewModel.scrollPositionSinhala =
            (binding?.recyclerSinhala?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping the view model to this fragment keeps the scroll positions saved in onPause
        // across view recreation.
        viewModel = ViewModelProvider(this)[HistoryViewModel::class.java]
        sharedPreferenceHelper = SharedPreferenceHelper.getInstance(requireContext())

        // Each language has its own adapter, so filtering or sorting one list never changes the
        // other.
        adapterEnglish = SearchableListAdapter(
            ItemDiffCallback(HistoryFragmentCallback(this, 0)
            )

        )
        adapterSinhala = SearchableListAdapter(
            ItemDiffCallback(HistoryFragmentCallback(this, 1)
            )

        )



        binding?.let {
            it.recyclerEnglish.adapter = adapterEnglish
            it.recyclerSinhala.adapter = adapterSinhala
        }
        // The default direction must be set before the two history queries below. They read these
        // fields once, so later changes from applyLanguage do not re-query.
        sourceLanguage = "English"
        targetLanguage = "Sinhala"


        binding?.tabLayout?.addOnTabSelectedListener(
            TabSelectedListener(
                this,

                0
            )
        )

        // History for the English to Sinhala direction.
        viewModel.repository.getHistoryDao().getAllHistory(
            sourceLanguage,
            targetLanguage

        ).observe(
            viewLifecycleOwner,
            FunctionObserver(
                0,
                HistoryFragmentCallback(
                    this,

                    2
                )
            )
        )


        // The arguments are swapped, so this query returns the Sinhala to English history for the
        // second list.
        viewModel.repository.getHistoryDao().getAllHistory(
            targetLanguage,
            sourceLanguage

        ).observe(
            viewLifecycleOwner,
            FunctionObserver(
                0,
                HistoryFragmentCallback(
                    this,

                    3
                )
            )
        )


        // The menu provider is tied to the view lifecycle and is active only while RESUMED. It is
        // removed with the view, so recreating the view does not stack duplicate menu items.
        requireActivity().addMenuProvider(
            MenuProviderListener(this, 0),
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )

        // Each list needs its own ItemTouchHelper, because one helper attaches to a single
        // RecyclerView.
        ItemTouchHelper(
            SwipeCallback(
                adapterEnglish,
                this,

                0
            )
        ).attachToRecyclerView(
            binding?.recyclerEnglish
        )
        ItemTouchHelper(
            SwipeCallback(
                adapterSinhala,
                this,

                0
            )
        ).attachToRecyclerView(
            binding?.recyclerSinhala
        )
    }

    companion object {
        /**
         * Updates the appropriate search history adapter based on the provided query.
         * Filters the adapter based on the current source language.
         *
         * @param query The search query to filter the adapter by.
         */
        fun updateAdapter(fragment: HistoryFragment, query: String) {
            // Only sourceLanguage decides which list is filtered. Any value other than "English"
            // filters the Sinhala list.
            if (fragment.sourceLanguage == "English") {
                fragment.adapterEnglish.filter(query)
            } else {
                // The Sinhala history is filtered with the transliterated query, not the raw text
                // typed.
                val result = SinhalaTransliterationTable.transliterate(query)

                fragment.adapterSinhala.filter(result)
            }
        }

        /**
         * Applies the given language setting to the fragment.
         * Sets the source and target languages and updates the visibility of the corresponding RecyclerViews.
         *
         * @param language The language to apply ("English" or "Sinhala").
         */
        fun applyLanguage(fragment: HistoryFragment, language: String) {
            // Any value other than "English" is treated as Sinhala. Only one list is visible at a
            // time, and GONE also removes the hidden list from layout.
            if (language == "English") {
                fragment.sourceLanguage = "English"
                fragment.targetLanguage = "Sinhala"
                fragment.binding?.recyclerEnglish?.visibility = View.VISIBLE
                fragment.binding?.recyclerSinhala?.visibility = View.GONE
            } else {
                fragment.sourceLanguage = "Sinhala"
                fragment.targetLanguage = "English"
                fragment.binding?.recyclerEnglish?.visibility = View.GONE
                fragment.binding?.recyclerSinhala?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Navigates to the definition screen for the specified search phrase.
     *
     * @param text1 The first part of the search phrase.
     * @param text2 The second part of the search phrase.
     * @param letter The letter of the search phrase.
     */
    fun navigateToSearchPhrase(text1: String, text2: String, letter: String) {
        val searchPhrase = SearchPhraseObject(text1, text2, letter)
        val action =
            NavHistoryToDefinitionDirections(searchPhrase)
        // A failing navigate, such as an action that is unknown from the current destination, is
        // reported instead of crashing the screen.
        try {
            findNavController().navigate(action)
        } catch (e: Exception) {
            // This is a separate try so that a failure while reporting cannot crash either.
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (ex: Exception) {
                ex.message!!
            }
        }
    }

    /**
     * Applies the given sort order to the search history lists in both languages.
     * Updates the shared preference with the selected sort method.
     *
     * @param sortOrder The selected sort order.
     */
    fun applySortOrder(sortOrder: SortOrder) {
        // The match is on the ordinal, not the constant, so reordering SortOrder changes which
        // branch runs. Ordinal 0 and any unknown ordinal fall through to the default branch.
        when (sortOrder.ordinal) {
            1 -> {
                // Both adapters are sorted, so the hidden tab already shows the same order when
                // the user switches to it.
                adapterEnglish.submitList(
                    adapterEnglish.items.sortedWith(
                        SortComparator(
                            1
                        )
                    )
                )
                adapterSinhala.submitList(
                    adapterSinhala.items.sortedWith(
                        SortComparator(
                            1
                        )
                    )
                )
                // The stored value equals the ordinal handled by this branch, saved under the
                // history-specific key.
                sharedPreferenceHelper.putInt(
                    1,
                    "pref_key_local_sort_order_method_history"
                )
            }

            2 -> {
                adapterEnglish.submitList(
                    adapterEnglish.items.sortedWith(
                        SortComparator(
                            2
                        )
                    )
                )
                adapterSinhala.submitList(
                    adapterSinhala.items.sortedWith(
                        SortComparator(
                            2
                        )
                    )
                )
                sharedPreferenceHelper.putInt(
                    2,
                    "pref_key_local_sort_order_method_history"
                )
            }

            else -> {
                // The default branch does no sorting. It resubmits the current items and resets
                // the stored preference to 0.
                adapterEnglish.submitList(adapterEnglish.items)
                adapterSinhala.submitList(adapterSinhala.items)
                sharedPreferenceHelper.putInt(
                    0,
                    "pref_key_local_sort_order_method_history"
                )
            }
        }
    }
}
