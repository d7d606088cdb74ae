/*
 * Wraps one suggestion card: a MaterialCardView root holding an English text and a Sinhala text.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import prisavo.com.dictionary.offline.R

/** View binding of layout/definition_suggestion_row (one spelling suggestion). */
class DefinitionSuggestionRowBinding private constructor(val root: MaterialCardView) {
    val englishView: TextView = root.findViewById(R.id.suggestion_english)!!
    val sinhalaView: TextView = root.findViewById(R.id.suggestion_sinhala)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DefinitionSuggestionRowBinding(
                inflater.inflate(R.layout.definition_suggestion_row, parent, attachToParent) as MaterialCardView
            )
    }
}
