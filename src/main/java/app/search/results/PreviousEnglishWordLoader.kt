/*
 * Fetches the English word before the query and posts it to the shared word LiveData.
 */
package app.search.results

import app.billing.db.DictionaryDaoImpl

class PreviousEnglishWordLoader(private val viewModel: SearchViewModel, private val query: String) {

    suspend fun load() {
        val word: String? = (viewModel.repository.dao as DictionaryDaoImpl).getPreviousEnglishWord(query)
        // A null or empty lookup posts nothing, so observers keep the current word.
        if(!word.isNullOrEmpty()){
            viewModel.wordSource.postValue(word)
        }
    }
}
