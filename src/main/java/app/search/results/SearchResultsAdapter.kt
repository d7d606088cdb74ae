/*
 * Feeds one RecyclerView list in one of two modes fixed at construction: definition rows of
 * DictionaryModel items, or suggestion rows of String words. The public constructor chosen by the
 * helper's type sets both the mode and the matching diff callback. onCreateViewHolder and
 * onBindViewHolder then branch on that same mode and cast holders and items to match it. Items
 * submitted to a list must therefore be of the mode's type, or binding throws a
 * ClassCastException.
 */
package app.search.results

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.listener.ListenerAdapter
import app.sinhala.SinhalaTransliterationTable
import app.ui.helpers.DiffItemCallback
import app.ui.helpers.WordItemClickHandler
import app.usage.DictionaryPreferenceObject
import data.model.DictionaryModel
import prisavo.com.dictionary.offline.models.SearchPhraseObject
import prisavo.com.dictionary.offline.databinding.DefinitionSuggestionRowBinding
import prisavo.com.dictionary.offline.databinding.DefinitionWordRowBinding

class SearchResultsAdapter
/**
 * Private, so mode and diff callback can only be set as a matching pair through the two public
 * constructors.
 */
private constructor(
    // 0: definition rows, 1: suggestion rows
    val mode: Int,
    val phrase: SearchPhraseObject,
    val listener: DictionaryPreferenceObject,
    val helper: Any,
    diffCallback: DiffItemCallback
) : ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    // Suggestion mode (1), chosen when the helper is a PhraseCallback; submitted items must be
    // Strings.
    constructor(
        phrase: SearchPhraseObject,
        customization: DictionaryPreferenceObject,
        helper: PhraseCallback
    ) : this(
        1,
        phrase,
        customization,
        helper,
        SUGGESTION_DIFF_CALLBACK
    )

    // Definition mode (0), chosen when the helper is a ListenerAdapter; submitted items must be
    // DictionaryModel objects.
    constructor(
        phrase: SearchPhraseObject,
        customization: DictionaryPreferenceObject,
        helper: ListenerAdapter
    ) : this(
        0,
        phrase,
        customization,
        helper,
        DEFINITION_DIFF_CALLBACK
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mode == 0) {
            val wordHolder = holder as WordViewHolder
            val model = getItem(position) as DictionaryModel
            wordHolder.wordText.text = model.english
            wordHolder.sinhalaText.text = model.getSinhala
            wordHolder.partOfSpeechText.text = model.abbreviation
            // The romanized text is built from the Sinhala text set on sinhalaText just above, so
            // that assignment must come first.
            wordHolder.abbreviationText.text =
                SinhalaTransliterationTable.romanizeSinhala(wordHolder.sinhalaText.text.toString())
            // Each listener gets the model, this adapter and an action index: 0 for the
            // transliteration view, 1 for the image.
            wordHolder.transliterationText.setOnClickListener(ActionClickListener(model, this, 0))
            wordHolder.wordImage.setOnClickListener(ActionClickListener(model, this, 1))
        } else {
            val suggestionHolder = holder as SuggestionViewHolder
            val word = getItem(position) as String
            suggestionHolder.englishView.text = word
            // The same word goes into both views; SuggestionViewHolder sets only the one matching
            // the phrase source to VISIBLE.
            suggestionHolder.sinhalaView.text = word
            suggestionHolder.itemView.setOnClickListener(
                WordItemClickHandler(
                    7,
                    word,
                    this
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, because every row's layout follows mode alone.
        return if (mode == 0) {
            WordViewHolder(
                this,
                DefinitionWordRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        } else {
            SuggestionViewHolder(
                this,
                DefinitionSuggestionRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    companion object {
        @JvmField
        val DEFINITION_DIFF_CALLBACK = DiffItemCallback(2)
        @JvmField
        val SUGGESTION_DIFF_CALLBACK = DiffItemCallback(3)
    }
}
