/*
 * Keeps the row's word text view so adapters can bind it without looking it up again.
 */
package app.ui.helpers

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prisavo.com.dictionary.offline.databinding.ItemWordBinding

/** Row of the favourites and history lists: one word. */
class WordViewHolder(binding: ItemWordBinding) : RecyclerView.ViewHolder(binding.root) {
    val wordView: TextView = binding.wordText
}
