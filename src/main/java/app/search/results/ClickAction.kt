/*
 * Handles a click by reading the shared search query and launching a word loader on the IO
 * dispatcher inside the view model's scope. Mode 0 loads the next word and any other mode loads
 * the previous one. An "English" source passes the phrase unchanged. Any other source, null
 * included, first has each character shifted up by 10.
 */
package app.search.results

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.models.SearchPhraseObject

class ClickAction(val fragment: DefinitionListFragment, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val searchPhrase: SearchPhraseObject = fragment.viewModelDefinitionShared.searchQuery
        val isEnglish = "English" == searchPhrase.source
        // A null phrase ends the click before any loader is launched.
        val phrase: String = searchPhrase.phrase ?: return

        val definitionViewModel: SearchViewModel = fragment.viewModelDefinition

        if (isEnglish) {
            // Starts the lookup in the view model's coroutine scope
            val scope = definitionViewModel.viewModelScope
            if (mode == 0) {
                scope.launch(Dispatchers.IO) { NextEnglishWordLoader(definitionViewModel, phrase).load() }
            } else {
                scope.launch(Dispatchers.IO) { PreviousEnglishWordLoader(definitionViewModel, phrase).load() }
            }
        } else {
            // Shift every character forward by 10 before the lookup
            val builder = StringBuilder()
            for (i in 0 until phrase.length) {
                // In Kotlin, Char plus Int yields a Char, so 'a' becomes 'k'. PhraseCallback's
                // mode 1 subtracts the same 10 for a Sinhala source.
                builder.append(phrase.get(i) + 10)
            }
            val word = builder.toString()
            val scope = definitionViewModel.viewModelScope
            if (mode == 0) {
                scope.launch(Dispatchers.IO) { NextSinhalaWordLoader(definitionViewModel, word).load() }
            } else {
                scope.launch(Dispatchers.IO) { PreviousSinhalaWordLoader(definitionViewModel, word).load() }
            }
        }
    }
}
