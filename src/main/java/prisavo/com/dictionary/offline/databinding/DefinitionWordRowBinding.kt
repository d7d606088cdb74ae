/*
 * Resolves one definition row's five texts and its image from definition_word_row when the binding
 * is constructed.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import prisavo.com.dictionary.offline.R

/** View binding of layout/definition_word_row (one offline definition). */
class DefinitionWordRowBinding private constructor(val root: View) {
    val wordText: TextView = root.findViewById(R.id.word_text)!!
    val sinhalaText: TextView = root.findViewById(R.id.sinhala_text)!!
    val partOfSpeechText: TextView = root.findViewById(R.id.part_of_speech_text)!!
    val abbreviationText: TextView = root.findViewById(R.id.abbreviation_text)!!
    /**
     * Property names differ from their ids here: transliterationText is R.id.pronunciation, and
     * wordImage below is R.id.share. Search the layout by id, not by property name.
     */
    val transliterationText: TextView = root.findViewById(R.id.pronunciation)!!
    val wordImage: ImageView = root.findViewById(R.id.share)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DefinitionWordRowBinding(inflater.inflate(R.layout.definition_word_row, parent, attachToParent))
    }
}
