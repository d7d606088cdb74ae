/*
 * Handles results for the favourites screen, with branch, fixed at construction, choosing the
 * action. Branches 0 and 1 open a search for a favourite's source, target and phrase. Branch 2
 * fills the English adapter and any other value fills the Sinhala one; both then apply the stored
 * sort order and schedule FavouritesScrollRunnable to restore the saved position.
 */
package app.favourites

import data.model.FavouriteModel
import prisavo.com.dictionary.offline.ui.favourites.FavouriteFragment

class FavouritesCallback(val fragment: FavouriteFragment, val branch: Int)
    : (Any?) -> kotlin.Unit {

    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                // p1 must be a FavouriteModel here; any other type or null makes the cast throw.
                val item = p1 as FavouriteModel
                fragment.navigateToSearch(
                    item.source, item.target, item.phrase)
            }
            1 -> {
                val item = p1 as FavouriteModel
                fragment.navigateToSearch(
                    item.source, item.target, item.phrase)
            }
            2 -> {
                // This cast does not check the element type, so a list of another type fails only
                // when an element is read.
                val items = p1 as List<FavouriteModel>
                fragment.adapterEnglish.items = items
                // Apply sort order after items are set
                val defOrder: Number? = fragment.sharedPreferenceHelper.getInt(0,
                    "pref_key_local_sort_order_method_favorite")
                if (defOrder != null) {
                    fragment.applySortOrder(fragment.sortOrderFromIndex(defOrder.toInt()))

                    // Restore scroll position
                    fragment.binding?.root?.postDelayed(FavouritesScrollRunnable(fragment, (0)), FavouritesScrollRunnable.DELAY_SCROLL)
                }
            }
            else -> {
                val items = p1 as List<FavouriteModel>
                fragment.adapterSinhala.items = items
                // Apply sort order after items are set
                val defOrder: Number? = fragment.sharedPreferenceHelper.getInt(0,
                    "pref_key_local_sort_order_method_favorite")
                if (defOrder != null) {
                    fragment.applySortOrder(fragment.sortOrderFromIndex(defOrder.toInt()))
                    val defOrder2: Number? = fragment.sharedPreferenceHelper.getInt(0,
                        "pref_key_local_sort_order_method_favorite")
                    if (defOrder2 != null) {
                        fragment.applySortOrder(fragment.sortOrderFromIndex(defOrder2.toInt()))

                        // Restore scroll position
                        fragment.binding?.recyclerSinhala?.postDelayed(FavouritesScrollRunnable(fragment, (1)), FavouritesScrollRunnable.DELAY_SCROLL)
                    }
                }
            }
        }
    }
}
