/*
 * One-shot suspend job that fetches an English-to-Sinhala dictionary entry and posts it to the
 * view model's LiveData.
 */
package app.dictionary.viewmodel

import dictionary.repository.DictionaryRepository

/**
 * Looks the English query up with the online dictionary service and posts its answer (HTML) for
 * the online definition under the search box; a failed lookup posts nothing.
 */
class LoadOnlineDefinitionJob(
    private val viewModel: DictionaryViewModel,
    private val query: String
) {
    suspend operator fun invoke() {
        val result = DictionaryRepository(viewModel.getApplication()).fetchDictionary("English", "Sinhala", query, null)
        // postValue works from any thread. The response is cast to String, so a response of
        // another type throws ClassCastException.
        if (result.isSuccessful) viewModel.insertProgressData.postValue(result.response as String)
    }
}
