/*
 * Restores a favourites list's scroll position: it finds a stored id in the adapter's current list
 * and pins that row to the top.
 */
package app.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import app.favourites.FavouritesAdapter
import prisavo.com.dictionary.offline.ui.favourites.FavouriteFragment

/**
 * Brings the favourite whose id is [id] back to the top of the list that shows [adapter], the place
 * FavouriteFragment.onPause stored. Kind 9 is a favourites list. An id no longer in the list leaves
 * the list where it is.
 */
class PositionScroller(
    val adapter: FavouritesAdapter,
    val fragment: FavouriteFragment,
    val id: Int,
    val kind: Int
) : Runnable {
    override fun run() {
        val index = adapter.currentList.indexOfFirst { it.id == id }
        // The list is chosen by identity: the English adapter scrolls recyclerEnglish and any
        // other adapter scrolls the Sinhala list. With the binding released, nothing scrolls.
        val recycler = if (adapter === fragment.adapterEnglish) fragment.binding?.recyclerEnglish
        else fragment.binding?.recyclerSinhala
        if (index >= 0) (recycler?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
    }
}
