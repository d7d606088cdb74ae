/*
 * Lists favourite phrases in a RecyclerView, one word row each, with a click handler bound per
 * row. The full set lives in items, while the rows shown are whatever filter last passed to
 * submitList, so items must be assigned before filter runs or the list comes up empty.
 */
package app.favourites

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.DiffItemCallback
import app.ui.helpers.ItemDiffCallback
import app.ui.helpers.WordItemClickHandler
import app.ui.helpers.WordViewHolder
import data.model.FavouriteModel
import java.util.Locale
import prisavo.com.dictionary.offline.databinding.ItemWordBinding

class FavouritesAdapter(listener: ItemDiffCallback) : ListAdapter<FavouriteModel, RecyclerView.ViewHolder>(
    @Suppress("UNCHECKED_CAST") (DIFF_CALLBACK as DiffUtil.ItemCallback<FavouriteModel>)
) {

    /**
     * Unfiltered source for filter; assigning it alone does not refresh the rows.
     */
    var items: List<FavouriteModel> = emptyList()

    val listener = listener


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = LayoutInflater.from(parent.context)
        return WordViewHolder(ItemWordBinding.inflate(holder, parent))

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = getItem(position)
        (holder as WordViewHolder).wordView.text = currentItem.phrase

        holder.itemView.setOnClickListener(WordItemClickHandler(12, currentItem, this))
    }


    /**
     * A null or empty query shows every item; otherwise matching is a case-insensitive substring
     * test, so "Cat" keeps "cat" and "Bobcat" but drops "dog".
     */
    fun filter(query: String?) {
        val searchResults = ArrayList<FavouriteModel>()
        if (query.isNullOrEmpty()) {
            searchResults.addAll(this.items)
            this.items.toString()
        } else {
            searchResults.addAll(items.filter {
                it.phrase.lowercase(Locale.getDefault())
                    .contains(query.toString().lowercase(Locale.getDefault()))
            })

        }
        submitList(searchResults)
    }

    companion object {
        val DIFF_CALLBACK = DiffItemCallback(9)
    }
}
