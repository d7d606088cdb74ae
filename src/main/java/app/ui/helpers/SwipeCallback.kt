/*
 * Deletes a swiped row from the history list or the favourites list and offers an undo in a
 * snackbar. Key 0 expects a SearchableListAdapter inside a HistoryFragment, and any other key
 * expects a FavouritesAdapter inside a FavouriteFragment. A mismatch throws ClassCastException on
 * the first swipe. Deletion runs in the view model's scope on the IO dispatcher, while the
 * snackbar is shown at once without waiting for it.
 */
package app.ui.helpers

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.favourites.FavouritesAdapter
import com.google.android.material.snackbar.Snackbar
import data.model.FavouriteModel
import data.model.HistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.favourites.FavouriteFragment
import prisavo.com.dictionary.offline.ui.history.HistoryFragment

class SwipeCallback(
        val adapter: ListAdapter<*,*>,
        val fragment: Fragment,
        val key: Int
) : ItemTouchHelper.SimpleCallback(0, 12) {

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            when(key){
                0 -> {
                    // getOrNull returns null when the position is NO_POSITION (-1) or past the end
                    // of the current list. In that case the swipe deletes nothing and shows no
                    // snackbar.
                    val selectedItem = (adapter as SearchableListAdapter).currentList.getOrNull(viewHolder.bindingAdapterPosition) as HistoryEntity?
                    if(selectedItem != null) {
                        val viewModel = (fragment as HistoryFragment).viewModel
                        // The entry is captured before the launch, so the coroutine deletes
                        // exactly the swiped item even if the list changes meanwhile.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.deleteHistoryEntry(selectedItem)
                        }
                        val snackBar = Snackbar.make(
                            fragment.requireView(),
                            fragment.getString(R.string.item_removed),
                            Snackbar.LENGTH_LONG
                        )
                        snackBar.setAction(
                            fragment.getString(R.string.undo),
                            WordItemClickHandler(0, fragment, selectedItem)
                        )
                        snackBar.show()
                    }
                }
                else -> {
                    // Same bounds guard as the history branch, applied to the favourites adapter's
                    // current list.
                    val selectedItem = (adapter as FavouritesAdapter).currentList.getOrNull(viewHolder.bindingAdapterPosition) as FavouriteModel?
                    if(selectedItem != null) {
                        val viewModel = (fragment as FavouriteFragment).viewModel
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.deleteFavourite(selectedItem)
                        }
                        val snackBar = Snackbar.make(
                            fragment.requireView(),
                            fragment.getString(R.string.item_removed),
                            Snackbar.LENGTH_LONG
                        )
                        snackBar.setAction(
                            fragment.getString(R.string.undo),
                            WordItemClickHandler(11, fragment, selectedItem)
                        )
                        snackBar.show()
                    }
                }
            }


    }

    /**
     * This returns false, so a drag does nothing.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Moving items is not supported
        return false
    }
}
