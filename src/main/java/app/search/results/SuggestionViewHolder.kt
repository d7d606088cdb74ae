/*
 * Holds the two text views of a suggestion row and styles one of them once, at creation. The
 * choice follows the adapter's phrase source, and the styling comes from its preference object. An
 * English source shows englishView and any other source shows sinhalaView, each with the word-list
 * text size and color. The adapter binds the word to both views.
 */
package app.search.results

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prisavo.com.dictionary.offline.databinding.DefinitionSuggestionRowBinding

class SuggestionViewHolder(adapter: SearchResultsAdapter, binding: DefinitionSuggestionRowBinding) : RecyclerView.ViewHolder(
    binding.root
) {
    val englishView: TextView = binding.englishView
    val sinhalaView: TextView = binding.sinhalaView

    override fun toString(): String {
        return "${super.toString()} '${englishView.text}'"
    }

    init {
        val customization = adapter.listener

        // Only the exact string "English" selects this branch; every other value, null included,
        // falls to the Sinhala one.
        if (adapter.phrase.source == "English") {
            // The !! makes holder creation throw if the preference object has no text size or
            // color set.
            englishView.textSize = customization.wordListTextSize!!
            englishView.setTextColor(customization.wordListTextColor!!)
            englishView.visibility = View.VISIBLE

        } else {
            sinhalaView.textSize = customization.wordListTextSize!!
            sinhalaView.setTextColor(customization.wordListTextColor!!)
            sinhalaView.visibility = View.VISIBLE
        }
    }
}
