/*
 * Posts the repository's dictionary response to mutableSynonyms; postValue lets this run on the IO
 * thread it is launched on.
 */
package app.search

suspend fun runSearchDefinitions(
    viewModel: DictionaryViewModel,
    sourceLanguage: String,
    targetLanguage: String,
    searchValue: String,
    detectedLanguage: String
) {
    viewModel.mutableSynonyms.postValue(
        viewModel.repository.fetchDictionary(
            sourceLanguage,
            targetLanguage,
            searchValue,
            detectedLanguage
        )
    )
}
