/*
 * Binds an expandable definition card. The root card doubles as cardViewThesaurus and holds a
 * number, a speaker icon and the definition text.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import prisavo.com.dictionary.offline.R

/** View binding of layout/item_definition (an expandable definition card). */
class ItemDefinitionBinding private constructor(val root: MaterialCardView) {
    /**
     * Alias for root, not a nested card.
     */
    val cardViewThesaurus: MaterialCardView = root
    val numberText: MaterialTextView = root.findViewById(R.id.number_text)!!
    val speakerIcon: ImageView = root.findViewById(R.id.speaker_icon)!!
    val definitionText: MaterialTextView = root.findViewById(R.id.definition_text)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemDefinitionBinding(inflater.inflate(R.layout.item_definition, parent, attachToParent) as MaterialCardView)
    }
}
