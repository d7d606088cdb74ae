/*
 * Paging adapter that shows each loaded DictionaryModel as its Sinhala text and reports taps
 * through the callback. Text style comes from the stored preferences and is applied once per
 * holder, and item identity is decided by the English word list's diff callback.
 */
package app.sinhala.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.usage.DictionaryPreferenceObject
import data.model.DictionaryModel
import dictionary.ui.WordListAdapter
import prisavo.com.dictionary.offline.databinding.WordItemBinding

/** The paged Sinhala word list; a tap hands the word, in Sinhala script, to [onItemClick]. */
class SinhalaItemAdapter(
    val onItemClick: (String) -> Unit,
    val style: DictionaryPreferenceObject
) : PagingDataAdapter<DictionaryModel, SinhalaItemAdapter.ViewHolder>(WordListAdapter.diffCallback) {

    class ViewHolder(val binding: WordItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = WordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        /**
         * Style is set at creation rather than per bind, so recycled rows keep it; a null size or
         * colour in the style object throws here.
         */
        binding.textView.textSize = style.wordListTextSize!!
        binding.textView.setTextColor(style.wordListTextColor!!)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem returns null for a placeholder that is not yet loaded, and such a row is left
        // unchanged.
        getItem(position)?.let { item ->
            val word = item.getSinhala
            holder.binding.textView.text = word
            holder.itemView.setOnClickListener { onItemClick(word) }
        }
    }
}
