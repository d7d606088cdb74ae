/*
 * Fetches English words matching a query pattern and keeps those whose editDistance from typedWord
 * is below 4. It then posts them to the suggestions LiveData.
 */
package app.search.results

import app.billing.db.DictionaryDaoImpl
import app.sinhala.SinhalaTransliterationTable
import java.util.Locale

class EnglishSuggestionsLoader(private val viewModel: SearchViewModel, private val query: String, private val typedWord:String) {

    suspend fun load() {
        val words = (viewModel.repository.dao as DictionaryDaoImpl).getEnglishSuggestions(query)
        val filtered = ArrayList<String>()

        for (word: String in words.filterNotNull()) {
            // Both strings are uppercased in the default locale first, so the distance comparison
            // ignores letter case.
            if (SinhalaTransliterationTable.editDistance(typedWord.uppercase(Locale.getDefault()),word.uppercase(Locale.getDefault())) < 4) {
                filtered.add(word)
            }
        }
        viewModel.suggestionsSource.postValue(filtered)
    }
}
