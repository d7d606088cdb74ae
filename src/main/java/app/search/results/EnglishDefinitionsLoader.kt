/*
 * Fetches English definitions for a Sinhala query through the view model's DAO. It posts the list,
 * empty or not, to the shared definitions LiveData.
 */
package app.search.results

import app.billing.db.DictionaryDaoImpl
import data.model.DictionaryModel

class EnglishDefinitionsLoader(private val viewModel: SearchViewModel, private val query: String) {

    suspend fun load() {
        val defintions: List<DictionaryModel> =
            (viewModel.repository.dao as DictionaryDaoImpl).getEnglishDefinitionsForSinhala(query)
        viewModel.definitionsSource.postValue(defintions)
    }
}
