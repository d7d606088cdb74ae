/*
 * Shows paged DictionaryModel rows as their english text and passes a row tap to onItemClick with
 * that model. Text size and colour come from the adapter's style once, when each holder is made,
 * not on every bind. The diffCallback lets paging match rows by id and redraw only the rows that
 * changed.
 */
package dictionary.ui

import app.usage.DictionaryPreferenceObject
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import data.model.DictionaryModel
import prisavo.com.dictionary.offline.databinding.WordItemBinding

class WordListAdapter(
  val onItemClick: (Any?) -> Unit,
  val style: DictionaryPreferenceObject
) :
  PagingDataAdapter<DictionaryModel, WordViewHolder>(diffCallback) {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
    return WordViewHolder(
      this,
      WordItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent, false
      )
    )
  }

  override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
    //position can be -1 if there was an update while binding
    if (position in 0 until itemCount) {
	  // getItem returns null for a placeholder that isn't loaded yet, so such a row keeps whatever
	  // text and listener it had before.
	  getItem(position)?.let {
		holder.binding.textView.text = it.english
		holder.itemView.setOnClickListener { _ -> onItemClick(it) }
	  }
    }
  }

  companion object {
    /** Rows are the same entry when their ids match, and unchanged when all fields match. */
    val diffCallback = object : DiffUtil.ItemCallback<DictionaryModel>() {
      override fun areItemsTheSame(oldItem: DictionaryModel, newItem: DictionaryModel) = oldItem.id == newItem.id
      override fun areContentsTheSame(oldItem: DictionaryModel, newItem: DictionaryModel) = oldItem == newItem
    }
  }
}
