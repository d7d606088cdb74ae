/*
 * Holds the four views of one definition card, taken once from the view binding so that
 * ResultAdapter can set text, icon and visibility on each bind without lookups; toString appends
 * the content text.
 */
package app.search.ui

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import prisavo.com.dictionary.offline.databinding.ItemDefinitionBinding

class ResultViewHolder(
    binding: ItemDefinitionBinding
) : RecyclerView.ViewHolder(binding.root) {

    val primaryText: MaterialTextView = binding.definitionText
    val secondaryText: MaterialTextView = binding.numberText
    val icon: ImageView = binding.speakerIcon
    val card: MaterialCardView = binding.cardViewThesaurus

    override fun toString(): String {
        return super.toString() + " '" + primaryText.text + "'"
    }

}
