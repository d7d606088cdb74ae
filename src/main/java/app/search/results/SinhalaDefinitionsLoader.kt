/*
 * Fetches Sinhala definitions for an English query and posts the list, empty or not, to the
 * definitions LiveData. searchEnglish runs it first.
 */
package app.search.results

import app.billing.db.DictionaryDaoImpl
import data.model.DictionaryModel

class SinhalaDefinitionsLoader(private val viewModel: SearchViewModel, private val query: String) {

    suspend fun load() {
        val defintions: List<DictionaryModel> =
            (viewModel.repository.dao as DictionaryDaoImpl).getSinhalaDefinitionsForEnglish(query)
        viewModel.definitionsSource.postValue(defintions)
    }
}
