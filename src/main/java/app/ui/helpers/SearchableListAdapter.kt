/*
 * Shows history entries as word rows and narrows them by search text. filter reads items, which
 * starts empty, and submits either all of it or the entries whose phrase contains the text.
 * Neither case changes items, so each call filters the full list again. Rows are diffed with
 * DiffItemCallback key 0.
 */
package app.ui.helpers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import data.model.HistoryEntity
import java.util.Locale
import prisavo.com.dictionary.offline.databinding.ItemWordBinding

class SearchableListAdapter(
        val listener: ItemDiffCallback
) : ListAdapter<Any, WordViewHolder>(DIFF_CALLBACK) {

    var items: List<Any> = emptyList()

    companion object {
        val DIFF_CALLBACK = DiffItemCallback(0)
    }

    fun filter(text: String?) {
        val filteredList = ArrayList<Any>()
        if(text.isNullOrEmpty()){
            items.toString()
            filteredList.addAll(items)
        }else{
            // The match is case-insensitive because both sides are lowercased with the default
            // locale. Every item is cast to HistoryEntity, so any other type in items throws here.
            items.filterTo(filteredList){
                f ->
                f as HistoryEntity
                f.phrase.lowercase(locale = Locale.getDefault())
                        .contains(text.toString().lowercase(locale = Locale.getDefault()), false)
            }
        }
        submitList(filteredList)
    }

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        val item = getItem(position) as HistoryEntity
        holder.wordView.text = item.phrase
        // The click handler gets both the bound entry and this adapter.
        holder.itemView.setOnClickListener(WordItemClickHandler(item, this))


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder =
            WordViewHolder(ItemWordBinding.inflate(LayoutInflater.from(parent.context), parent))
}
