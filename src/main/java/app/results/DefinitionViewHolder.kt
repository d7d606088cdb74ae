/*
 * Caches the views of one definition card, so binding reads them as fields instead of going back
 * through the generated binding each time.
 */
package app.results

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import prisavo.com.dictionary.offline.databinding.ItemDefinitionBinding

class DefinitionViewHolder(binding: ItemDefinitionBinding) : RecyclerView.ViewHolder(binding.root) {
    val definitionText: MaterialTextView = binding.definitionText
    val numberText: MaterialTextView = binding.numberText
    val speakerIcon: ImageView = binding.speakerIcon
    val cardView: MaterialCardView = binding.cardViewThesaurus

    override fun toString(): String {
        // Adds the card's current definition text to the default holder description, which helps
        // tell holders apart when they are logged.
        return super.toString() + " '" + definitionText.text + "'"
    }
}
