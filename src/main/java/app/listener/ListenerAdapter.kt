package app.listener

import androidx.appcompat.widget.SearchView
import prisavo.com.dictionary.offline.ui.favourites.FavouriteFragment

/**
 * Shared callback implementation; [kind] selects the behaviour and [target]
 * holds the object the callbacks act on. Only the Favourites search (kind 25) is project code;
 * the library internals merged into this class are left out.
 */
open class ListenerAdapter(
    var target: Any?,
    val kind: Int
) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String): Boolean {
        val fragment = target as FavouriteFragment
        if (fragment.currentLanguage == "English") {
            fragment.addSearchResult(newText)
        } else {
            fragment.addSearchResult(newText)
        }
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        val fragment = target as FavouriteFragment
        fragment.navigateToSearch(fragment.currentLanguage, fragment.otherLanguage, query)
        fragment.searchView!!.clearFocus()
        return true
    }
}
