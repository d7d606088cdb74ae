package app.search.results

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatSession
import com.google.android.material.card.MaterialCardView

class SuggestionViewHolder(adapter: SearchResultsAdapter, binding: ChatSession) : RecyclerView.ViewHolder(
    binding.b as MaterialCardView
) {
    val englishView: TextView = binding.c as TextView
    val sinhalaView: TextView = binding.d as TextView

    override fun toString(): String {
        return "${super.toString()} '${englishView.text}'"
    }

    init {
        val customization = adapter.listener

        // Only the view matching the phrase source is styled and shown. Both preference values
        // must be non-null, or the !! throws during holder creation.
        if (adapter.phrase.source == "English") {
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
