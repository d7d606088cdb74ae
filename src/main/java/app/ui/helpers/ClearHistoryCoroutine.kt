/*
 * Deletes all stored history for the given key through the view model's history DAO.
 */
package app.ui.helpers

import app.billing.db.HistoryDaoImpl

suspend fun clearHistory(viewModel: HistoryViewModel, key: String) = (viewModel.repository.getHistoryDao() as HistoryDaoImpl).deleteAllHistory(key)
