/*
 * Restores a saved scroll position for one of the two favourites lists: branch 0 uses the English
 * adapter and position, and any other value uses the Sinhala ones.
 */
package app.favourites

import app.scroll.PositionScroller
import prisavo.com.dictionary.offline.ui.favourites.FavouriteFragment

class FavouritesScrollRunnable(val fragment: FavouriteFragment, val branch: Int) : Runnable {


    override fun run() {
        when (branch) {
            0 -> {
                // The position is read when run executes, not when the runnable is built, and is
                // then handed to PositionScroller through one more post.
                val position = fragment.viewModel.scrollPositionEnglish
                val adapter = fragment.adapterEnglish
                fragment.binding?.root?.post(PositionScroller(adapter, fragment,
                    position, 9))
            }
            else -> {
                val position = fragment.viewModel.scrollPositionSinhala
                val adapter = fragment.adapterSinhala
                fragment.binding?.recyclerSinhala?.post(PositionScroller(adapter,
                    fragment, position, 9))
            }
        }
    }

    companion object {
        const val DELAY_SCROLL = 50L
    }
}
