package app.billing

import data.model.TranslationHistory

class DeleteEntryTask(
    viewModel: TranslatorViewModel,
    entry: TranslationHistory,
) {
    val viewModel: TranslatorViewModel = viewModel
    val entry: TranslationHistory = entry

    /**
     * Removes the entry through the history DAO of the view model's database.
     */
    public suspend fun execute() {
        this.viewModel.holder.getTranslationHistoryDao().delete(this.entry)
    }
}
