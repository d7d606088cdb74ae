/*
 * Wraps a function so an instance can be called directly; invoke passes the item through
 * unchanged.
 */
package app.ui.helpers

/**
 * Row-click callback that an adapter holds: [invoke] hands the clicked item to the screen's
 * function (HistoryFragmentCallback or FavouritesCallback, kinds 0 and 1).
 */
class ItemDiffCallback(val function: (Any?) -> Unit) {
    operator fun invoke(item: Any?) = function(item)
}
