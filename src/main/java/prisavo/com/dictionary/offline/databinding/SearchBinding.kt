/*
 * Resolves the online definition tab's views: an offline layout with a switch, then the result
 * card with word, transliteration and romanised texts. It also holds two speak buttons and a
 * progress bar.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.materialswitch.MaterialSwitch
import prisavo.com.dictionary.offline.R

/** View binding of layout/search (the online definition tab). */
class SearchBinding private constructor(val root: View) {
    /**
     * All ten lookups run in the constructor, so a layout lacking any of these ids fails inflate
     * with a NullPointerException.
     */
    val offlineLayout: LinearLayout = root.findViewById(R.id.offline_layout)!!
    val onlineSwitch: MaterialSwitch = root.findViewById(R.id.online_switch)!!
    val onlineCard: MaterialCardView = root.findViewById(R.id.online_card)!!
    val resultLayout: LinearLayout = root.findViewById(R.id.result_layout)!!
    val wordText: TextView = root.findViewById(R.id.word_text)!!
    val translitText: TextView = root.findViewById(R.id.translit_text)!!
    val romanText: TextView = root.findViewById(R.id.roman_text)!!
    /**
     * The source and target speak buttons are separate views, and the binding ties neither to a
     * text.
     */
    val sourceSpeakButton: ImageButton = root.findViewById(R.id.source_speak_button)!!
    val targetSpeakButton: ImageButton = root.findViewById(R.id.target_speak_button)!!
    val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SearchBinding(inflater.inflate(R.layout.search, parent, attachToParent))
    }
}
