/*
 * Helpers that route SearchView text changes and sort-submenu taps to plain lambdas.
 */
package app.ui.helpers

import android.view.SubMenu
import androidx.appcompat.widget.SearchView

/** Hands every change of the query text (and the submitted text) to [onText]. */
fun SearchView.setSearchText(onText: (String?) -> Unit) {
    // Both callbacks return true, which marks the event as handled, so the view's default submit
    // handling does not run.
    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            onText(query)
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            onText(newText)
            return true
        }
    })
}

/**
 * Makes the items [from] until [to] of [menu] one choice: a tap checks the item and hands its index
 * (counted from [from]) to [onPick].
 */
fun sortGroup(menu: SubMenu, from: Int, to: Int, onPick: (Int) -> Unit) {
    // The upper bound is exclusive, so from 2 to 5 wires items 2, 3 and 4.
    for (index in from until to) {
        menu.getItem(index).setOnMenuItemClickListener {
            it.isChecked = true
            // The reported index is relative to from: with from 2, tapping item 3 reports 1.
            onPick(index - from)
            true
        }
    }
}
