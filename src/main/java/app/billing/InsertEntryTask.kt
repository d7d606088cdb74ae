/*
 * Inserts one history entry through the translation history DAO of the view model's holder.
 * FetchTranslationTask uses it to save new translations.
 */
package app.billing

import data.model.TranslationHistory

class InsertEntryTask(
    viewModel: TranslatorViewModel,
    entry: TranslationHistory,
) {
    val viewModel: TranslatorViewModel = viewModel
    val entry: TranslationHistory = entry

    public suspend fun execute() {
        this.viewModel.holder.getTranslationHistoryDao().insert(this.entry)
    }
}
