/*
 * Runs the English-to-Sinhala widget lookup for query and posts whatever the DAO returns to
 * queryResultsData.
 */
package app.dictionary.viewmodel

class WidgetDefinitionQuery(
    private val viewModel: DictionaryViewModel,
    private val query: String
) {
    suspend operator fun invoke() {
        val provider = viewModel.repository
        val dao = provider.dao
        // postValue allows this call off the main thread; observers receive the latest value on
        // the main thread.
        viewModel.queryResultsData.postValue(dao.getSinhalaDefinitionsForWidgetEnglish(query))
    }
}
