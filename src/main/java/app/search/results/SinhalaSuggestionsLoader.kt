/*
 * Fetches Sinhala words matching a query pattern and keeps those whose editDistance from typedWord
 * is below 4. Each kept word is converted to display form, and the list is posted to the
 * suggestions LiveData.
 */
package app.search.results

import app.billing.db.DictionaryDaoImpl
import app.sinhala.SinhalaTransliterationTable

class SinhalaSuggestionsLoader(private val viewModel: SearchViewModel, private val query: String, private val typedWord:String) {

    suspend fun load() {
        val words = (viewModel.repository.dao as DictionaryDaoImpl).getSinhalaSuggestions(query)
        val filtered = ArrayList<String>()

        for (word: String in words.filterNotNull()) {
            // No case folding is done here; typedWord is compared in the same stored, shifted form
            // as the database words.
            val s = SinhalaTransliterationTable.editDistance(typedWord,word)
            if (s < 4) {
                // Shift every character down by 10 code units to get the displayable form
                var unicodeWord = ""
                // For example, a stored code unit 0x0D9E becomes 0x0D94.
                for (char in word) {
                    val newChar: Char = (char.code - 10).toChar()
                    unicodeWord = unicodeWord.plus(newChar)
                }
                filtered.add(unicodeWord)
            }
        }

        viewModel.suggestionsSource.postValue(filtered)
    }
}
