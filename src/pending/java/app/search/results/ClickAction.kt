package app.search.results

import android.view.View
import androidx.lifecycle.n0_2
import e5.B_2
import e5.L_2
import prisavo.com.dictionary.offline.models.SearchPhraseObject

/**
 * Mode 0 loads the next word. Any other mode loads the previous one.
 */
class ClickAction(val fragment: DefinitionFragment2, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val searchPhrase: SearchPhraseObject = fragment.viewModelDefinitionShared.getSearchQuery()
        // A null source counts as non-English and takes the shifted path.
        val isEnglish = "English" == searchPhrase.getSource()
        // A null phrase makes the click do nothing.
        val phrase: String = searchPhrase.getPhrase() ?: return

        val definitionViewModel: DefinitionViewModel = fragment.viewModelDefinition

        if (isEnglish) {
            // Starts the lookup in the view model's coroutine scope
            val scope = n0_2.h(definitionViewModel)
            L_2.a
            if (mode == 0) {
                B_2.w(scope, l5.d_2.b, null, NextEnglishWordLoader(definitionViewModel, phrase, null), 2)
            } else {
                B_2.w(scope, l5.d_2.b, null, PreviousEnglishWordLoader(definitionViewModel, phrase, null), 2)
            }
        } else {
            // Shift every character forward by 10 before the lookup
            val builder = StringBuilder()
            for (i in 0 until phrase.length) {
                // For example, 'a' (97) becomes 'k' (107). PhraseCallback subtracts the same 10.
                builder.append(phrase.get(i) + 10)
            }
            val word = builder.toString()
            val scope = n0_2.h(definitionViewModel)
            L_2.a
            if (mode == 0) {
                B_2.w(scope, l5.d_2.b, null, NextSinhalaWordLoader(definitionViewModel, word, null), 2)
            } else {
                B_2.w(scope, l5.d_2.b, null, PreviousSinhalaWordLoader(definitionViewModel, word, null), 2)
            }
        }
    }
}
