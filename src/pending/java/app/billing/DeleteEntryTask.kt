package app.billing

import app.billing.db.TranslationHistoryDaoImpl
import data.model.TranslationHistory

class DeleteEntryTask(
    viewModel: TranslatorViewModel,
    entry: TranslationHistory,
) {
    val viewModel: TranslatorViewModel = viewModel
    val entry: TranslationHistory = entry

    /**
     * Removes the entry through the history DAO held by the view model; the cast fails if another
     * type is stored there.
     */
    public suspend fun execute() {
        (this.viewModel.holder.extra as TranslationHistoryDaoImpl).delete(this.entry)
    }
}
