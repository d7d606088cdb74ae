/*
 * Resolves the translator screen's views. The source side has a toolbar, a language spinner, the
 * text, a phonetic text, and voice, gallery and camera buttons. A swap and a translate button sit
 * between the sides. The target side has a toolbar, a spinner, the text and a transliteration,
 * followed by the history list and a support button.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import prisavo.com.dictionary.offline.R

/** View binding of layout/translator. */
class TranslatorBinding private constructor(val root: View) {
    /**
     * Fifteen lookups run in the constructor, each with !!, so inflate throws a
     * NullPointerException at the first id the layout lacks.
     */
    val sourceLanguageToolbar: MaterialToolbar = root.findViewById(R.id.source_language_toolbar)!!
    val sourceLanguageSpinner: Spinner = root.findViewById(R.id.source_language_spinner)!!
    val sourceText: TextInputEditText = root.findViewById(R.id.source_text)!!
    val phoneticText: MaterialTextView = root.findViewById(R.id.phonetic_text)!!
    val voiceButton: MaterialButton = root.findViewById(R.id.voice_button)!!
    val galleryButton: MaterialButton = root.findViewById(R.id.gallery_button)!!
    val cameraButton: MaterialButton = root.findViewById(R.id.camera_button)!!
    val switchLanguageButton: MaterialButton = root.findViewById(R.id.switch_language_button)!!
    val translateButton: MaterialButton = root.findViewById(R.id.translate_button)!!
    val targetLanguageToolbar: MaterialToolbar = root.findViewById(R.id.target_language_toolbar)!!
    val targetLanguageSpinner: Spinner = root.findViewById(R.id.target_language_spinner)!!
    val targetText: TextInputEditText = root.findViewById(R.id.target_text)!!
    val transliteratedText: TextView = root.findViewById(R.id.transliterated_text)!!
    val recyclerViewHistory: RecyclerView = root.findViewById(R.id.recycler_view_history)!!
    val actionSupportDev: MaterialButton = root.findViewById(R.id.action_support_dev)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            TranslatorBinding(inflater.inflate(R.layout.translator, parent, attachToParent))
    }
}
