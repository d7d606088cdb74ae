package app.billing

import app.billing.db.TranslationHistoryDaoImpl
import data.model.TranslationHistory

class InsertEntryTask(
    viewModel: TranslatorViewModel,
    entry: TranslationHistory,
) {
    val viewModel: TranslatorViewModel = viewModel
    val entry: TranslationHistory = entry

    public suspend fun execute() {
        (this.viewModel.holder.extra as TranslationHistoryDaoImpl).insert(this.entry)
    }
}
