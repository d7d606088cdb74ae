/*
 * Shows the user's saved favourites as two lists, English and Sinhala, with a tab bar that picks
 * which one is visible. Both lists are fed by their own observed favourite queries and each has
 * its own adapter, so filtering, sorting, swipe handling and scroll saving all run once per
 * adapter. The search field filters only the list on screen, while collapsing it clears both
 * filters. The sort choice is kept in shared preferences as an index and re-applied whenever the
 * options menu is built.
 */
package prisavo.com.dictionary.offline.ui.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.favourites.FavouritesAdapter
import app.favourites.FavouritesToDefinitionAction
import app.favourites.FavouritesViewModel
import app.sinhala.SinhalaTransliterationTable
import app.favourites.FavouritesCallback
import app.ui.helpers.ItemDiffCallback
import app.ui.helpers.MenuProviderListener
import app.ui.helpers.SwipeCallback
import app.ui.helpers.setSearchText
import app.ui.helpers.sortGroup
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.SearchPhraseObject
import app.sorting.SortOrder
import prisavo.com.dictionary.offline.databinding.FavouriteBinding

class FavouriteFragment : Fragment() {
    lateinit var sharedPreferenceHelper: SharedPreferenceHelper
    /**
     * Nullable because the view can be destroyed while the fragment lives on; it is cleared in
     * onDestroyView, so later code reaches views through safe calls.
     */
    var binding: FavouriteBinding? = null
    /**
     * Scoped to this fragment, so the saved scroll positions outlast a recreated view.
     */
    lateinit var viewModel: FavouritesViewModel
    lateinit var adapterEnglish: FavouritesAdapter
    lateinit var adapterSinhala: FavouritesAdapter
    var searchView: androidx.appcompat.widget.SearchView? = null
    /**
     * Any value other than "English" is treated as Sinhala by addSearchResult.
     */
    var currentLanguage: String = ""
    var otherLanguage: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FavouriteBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Saves the id of the top visible item rather than its index. A missing layout manager
        // falls back to -1, which equals RecyclerView.NO_POSITION, so that case stores nothing.
        val lm = binding?.recyclerEnglish?.layoutManager as? LinearLayoutManager
        val lmuj = binding?.recyclerSinhala?.layoutManager as? LinearLayoutManager
        val en = lm?.findFirstVisibleItemPosition() ?: -1
        val uj = lmuj?.findFirstVisibleItemPosition() ?: -1
        if (en != RecyclerView.NO_POSITION)
            // getOrNull guards an index past the end of currentList, and a missing item stores 0.
            viewModel.scrollPositionEnglish = adapterEnglish.currentList.getOrNull(en)?.id ?: 0
        if (uj != RecyclerView.NO_POSITION)
            viewModel.scrollPositionSinhala = adapterSinhala.currentList.getOrNull(uj)?.id ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[FavouritesViewModel::class.java]
        sharedPreferenceHelper = SharedPreferenceHelper.getInstance(requireContext())

        // The two adapters differ only in the callback kind, 0 for English and 1 for Sinhala.
        adapterEnglish = FavouritesAdapter(ItemDiffCallback(FavouritesCallback(this, 0)))
        adapterSinhala = FavouritesAdapter(ItemDiffCallback(FavouritesCallback(this, 1)))

        binding?.recyclerEnglish?.adapter = adapterEnglish
        binding?.recyclerSinhala?.adapter = adapterSinhala
        // Matches the initial visibility expected before any tab is selected; switchLanguage keeps
        // these two fields in step with the visible list.
        currentLanguage = "English"
        otherLanguage = "Sinhala"

        binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab yields the string "null", which switchLanguage treats as Sinhala.
                switchLanguage(tab?.text.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Two queries with the language pair swapped, one per list, handled by callback kinds 2
        // and 3. Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.repository.favouriteDao.getAllFavourite("English", "Sinhala" ).observe(
            viewLifecycleOwner
        ) { FavouritesCallback(this, 2).invoke(it) }

        viewModel.repository.favouriteDao.getAllFavourite( "Sinhala"  , "English").observe(
            viewLifecycleOwner
        ) { FavouritesCallback(this, 3).invoke(it) }

        // Passing the view lifecycle owner and RESUMED means the menu is shown only while this
        // fragment is resumed and is removed when it leaves that state.
        requireActivity().addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.menu_close_search, menu)
                    val searchIema = menu.findItem(R.id.action_search)
                    searchView = searchIema.actionView as androidx.appcompat.widget.SearchView
                    // Null query text is ignored, and every other change, including an empty
                    // string, refilters the visible list.
                    searchView!!.setSearchText { s: String? -> if (s != null) addSearchResult(s) }
                    searchView!!.queryHint = "Search in Favorite .."
                    searchView!!.setIconifiedByDefault(false)
                    searchIema.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                        override fun onMenuItemActionExpand(p0: MenuItem): Boolean {
                            // Clears any query left over from the last time the field was open.
                            searchView!!.setQuery("", false)
                            return true
                        }

                        override fun onMenuItemActionCollapse(p0: MenuItem): Boolean {
                            // Both lists are reset, not only the visible one, so switching tabs
                            // after closing search never shows a stale filter.
                            adapterEnglish.filter("")
                            adapterSinhala.filter("")

                            return true
                        }
                    })

                    //region Set Sort Order
                    val sortMenu = menu.findItem(R.id.action_sort).subMenu
                    if (sortMenu != null) {
                        // Re-applies the stored choice each time the menu is built, which also
                        // writes the same index back. A missing stored value becomes 0, the
                        // default order.
                        applySortOrder(
                            sortOrderFromIndex(
                                sharedPreferenceHelper.getInt(
                                    0,
                                    "pref_key_local_sort_order_method_favorite") ?: 0
                            )
                        )

                        sortGroup(sortMenu, 0, 3) {
                            val prevMethod = sharedPreferenceHelper.getInt(
                                0,"pref_key_local_sort_order_method_favorite")

                            // Skips work when the picked entry matches the stored index, so a
                            // repeated tap neither resorts nor rewrites the preference.
                            if(prevMethod == it) return@sortGroup
                            applySortOrder(sortOrderFromIndex(it))
                        }
                    }
                    //endregion
                }

                // Delete all (with its confirmation) is MenuProviderListener kind 3's.
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return MenuProviderListener(this@FavouriteFragment, 3).onMenuItemSelected(menuItem)
                }
            },
            this.viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )


        // Each RecyclerView needs its own ItemTouchHelper bound to its own adapter. Both use the
        // same swipe kind, 1.
        val swipeSetter = SwipeCallback(adapterEnglish, this, 1)
        val itemTouchHelper = ItemTouchHelper(swipeSetter)
        itemTouchHelper.attachToRecyclerView(binding?.recyclerEnglish)

        val swipeSetterUj = SwipeCallback(adapterSinhala, this, 1)
        val itemTouchHelperUj = ItemTouchHelper(swipeSetterUj)
        itemTouchHelperUj.attachToRecyclerView(binding?.recyclerSinhala)
    }

    // Stored preference value: 1 = ascending, 2 = descending, anything else = default order
    fun sortOrderFromIndex(index: Int): SortOrder {
        return when (index) {
            1 -> SortOrder.ASCENDING
            2 -> SortOrder.DESCENDING
            else -> SortOrder.DEFAULT
        }
    }

    /**
     * Each branch sorts from the adapter's items and then saves its index, so a pick stays in
     * place across visits; the default branch saves 0.
     */
    fun applySortOrder(order: SortOrder) {
        // Sorts from adapter.items rather than currentList. For phrases "b", "a", "c", ascending
        // submits a, b, c and stores 1, while the default branch resubmits items unchanged and
        // stores 0.
        when (order) {
            SortOrder.ASCENDING -> {
                adapterEnglish.submitList(
                    adapterEnglish.items.sortedBy { it.phrase }
                )
                adapterSinhala.submitList(
                    adapterSinhala.items.sortedBy { it.phrase }
                )

                sharedPreferenceHelper.putInt(1, "pref_key_local_sort_order_method_favorite")
            }

            SortOrder.DESCENDING -> {
                adapterEnglish.submitList(
                    adapterEnglish.items.sortedByDescending { it.phrase }
                )
                adapterSinhala.submitList(
                    adapterSinhala.items.sortedByDescending { it.phrase }
                )

                sharedPreferenceHelper.putInt(2, "pref_key_local_sort_order_method_favorite")
            }

            else -> {
                adapterEnglish.submitList(adapterEnglish.items)
                adapterSinhala.submitList(adapterSinhala.items)

                sharedPreferenceHelper.putInt(0, "pref_key_local_sort_order_method_favorite")
            }
        }
    }

    fun navigateToSearch(phrase: String, book: String, type: String) {
        // Wraps the phrase, book and type into the argument that the favourites-to-definition
        // action carries.
        val d =
            FavouritesToDefinitionAction(SearchPhraseObject(phrase, book, type))
        try {
            // navigate throws when the controller is missing or the action is not valid from the
            // current destination. That failure is recorded instead of crashing the screen.
            findNavController().navigate(d)
        } catch (e: Exception) {
            // The inner try keeps a failure in crash reporting from escaping this method.
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e2: Exception) {
                e2.message!!
            }
        }
    }

    fun switchLanguage(cl: String) {

        // Only the exact text "English" selects the English list. Hiding the other list with GONE
        // frees its layout space.
        if (cl == "English") {
            currentLanguage = "English"
            otherLanguage = "Sinhala"
            binding?.recyclerEnglish?.visibility = View.VISIBLE
            binding?.recyclerSinhala?.visibility = View.GONE
        }
        else {
            currentLanguage = "Sinhala"
            otherLanguage = "English"
            binding?.recyclerEnglish?.visibility = View.GONE
            binding?.recyclerSinhala?.visibility = View.VISIBLE
        }
    }

    fun addSearchResult(nm: String) {
        // English text filters as typed. For the Sinhala list, the query goes through
        // SinhalaTransliterationTable.transliterate before it reaches the filter.
        if (currentLanguage == "English")
            adapterEnglish.filter(nm)
        else
            adapterSinhala.filter(SinhalaTransliterationTable.transliterate(nm))
    }
}
