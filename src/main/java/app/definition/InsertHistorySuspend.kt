/*
 * Stores one history row through the history repository's DAO.
 */
package app.definition

import data.model.HistoryEntity

suspend fun insertHistory(viewModel: DefinitionViewModel, history: HistoryEntity) {
    // IO work here
    viewModel.historyRepository.historyDao.insert(history)

}
