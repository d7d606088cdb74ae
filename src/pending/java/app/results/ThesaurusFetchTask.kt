package app.results

suspend fun runThesaurusFetch(
    viewModel: ThesaurusViewModel,
    abbreviation: String,
    searchValue: String
) {
    // The trailing "1" argument is passed to the repository unchanged.
    viewModel.mutableSynonyms.postValue(
        viewModel.repository.fetchThesaurus(abbreviation, searchValue, "1")
    )
}
