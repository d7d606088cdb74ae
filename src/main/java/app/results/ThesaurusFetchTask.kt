package app.results

import app.usage.DefinitionItem

suspend fun runThesaurusFetch(
    viewModel: ThesaurusViewModel,
    abbreviation: String,
    searchValue: String
) {
    // The trailing "1" argument is passed to the repository unchanged.
    val result = viewModel.repository.fetchThesaurus(abbreviation, searchValue, "1")
    // The repository's answer as the fragment reads it: its definition cards, or its error.
    viewModel.mutableSynonyms.postValue(
        if (result.isSuccessful) FetchStatus.Success(DictionaryWord(result.thesaurusService?.constraints.orEmpty().filterIsInstance<DefinitionItem>()))
        else FetchStatus.Failure(result.error)
    )
}
