/*
 * Shows translation history entries in a RecyclerView. Each row is inflated from item_translation
 * and shows the entry's phrase and translation. ListAdapter applies list updates with the DIFF
 * callback: it matches rows by source, target and phrase, and rebinds a row when equals reports a
 * change. TranslationViewHolder reads clickListener when a row is tapped.
 */
package app.billing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import data.model.TranslationHistory
import prisavo.com.dictionary.offline.R

class TranslationAdapter(config: DiffUtil.ItemCallback<TranslationHistory> = DIFF) :
    ListAdapter<TranslationHistory, TranslationViewHolder>(config) {

    /**
     * Must be assigned before any row is tapped, because reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clickListener: (Pair<String, String>) -> Unit

    override fun onBindViewHolder(viewHolder: TranslationViewHolder, position: Int) {
        val item: TranslationHistory? = getItem(position)
        if (item != null) {
            viewHolder.sourceView.setText(item.phrase)
            viewHolder.targetView.setText(item.translation)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TranslationViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_translation, viewGroup, false)
        return TranslationViewHolder(this, view)
    }

    companion object {
        /** A history entry is the same item when its source, target and phrase are. */
        val DIFF = object : DiffUtil.ItemCallback<TranslationHistory>() {
            override fun areItemsTheSame(oldItem: TranslationHistory, newItem: TranslationHistory) =
                oldItem.source == newItem.source && oldItem.target == newItem.target && oldItem.phrase == newItem.phrase

            // Uses the equals of TranslationHistory, so any difference it detects causes the
            // matched row to be rebound.
            override fun areContentsTheSame(oldItem: TranslationHistory, newItem: TranslationHistory) = oldItem == newItem
        }
    }
}
