/*
 * Holds one search-result row, binding its text and image views and styling them once, at
 * creation, from the adapter's listener preferences. Which text shows depends on the adapter
 * phrase's source: for "English" the Sinhala text shows and the word text hides; for any other
 * source it is the reverse.
 */
package app.search.results

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.usage.DictionaryPreferenceObject
import prisavo.com.dictionary.offline.databinding.DefinitionWordRowBinding

class WordViewHolder(
    adapter: SearchResultsAdapter,
    binding: DefinitionWordRowBinding
) : RecyclerView.ViewHolder(binding.root) {
    val wordText: TextView = binding.wordText
    val sinhalaText: TextView = binding.sinhalaText
    val partOfSpeechText: TextView = binding.partOfSpeechText
    val abbreviationText: TextView = binding.abbreviationText
    val transliterationText: TextView = binding.transliterationText

    val wordImage: ImageView = binding.wordImage

    init {

        // The definition, abbreviation and transliteration settings read here must be non-null, or
        // the !! operators throw while the holder is built.
        val preferences: DictionaryPreferenceObject = adapter.listener
        wordText.textSize = preferences.definitionTextSize!!
        sinhalaText.textSize = preferences.definitionTextSize
        partOfSpeechText.textSize = preferences.abbreviationTextSize
        // abbreviationText takes the transliteration size, colour and visibility, while
        // partOfSpeechText takes the abbreviation ones.
        abbreviationText.textSize = preferences.transliterationTextSize
        wordText.setTextColor(preferences.definitionTextColor!!)
        sinhalaText.setTextColor(preferences.definitionTextColor)
        partOfSpeechText.setTextColor(preferences.abbreviationTextColor!!)
        abbreviationText.setTextColor(preferences.transliterationTextColor!!)
        partOfSpeechText.visibility =
            if (preferences.isAbbreviationVisible!!) View.VISIBLE else View.GONE

        if (adapter.phrase.source == "English") {
            wordText.visibility = View.GONE
            sinhalaText.visibility = View.VISIBLE
            abbreviationText.visibility =
                if (preferences.isTransliterationVisible!!) View.VISIBLE else View.GONE
        } else {
            wordText.visibility = View.VISIBLE
            sinhalaText.visibility = View.GONE
            abbreviationText.visibility = View.GONE
        }
    }

    override fun toString(): String {
        // A row showing run gives the base string followed by 'run'.
        return super.toString() + " '" + wordText.text + "'"
    }
}
