/*
 * Runs one translation through the view model's ttsManager and logs any error message under the
 * TranslatorViewModel tag. A successful result that came from the API is saved to the history
 * through InsertEntryTask. That insert finishes before the result is posted to translationResult.
 */
package app.billing

import android.util.Log
import app.usage.SearchMode
import app.usage.UsageSource
import app.usage.WordResult
import data.model.TranslationHistory

class FetchTranslationTask(
    viewModel: TranslatorViewModel,
    sourceText: String,
    sourceLanguage: String,
    targetLanguage: String,
    autoDetect: Boolean,
    script: String,
    variant: String,
) {
    val viewModel: TranslatorViewModel = viewModel
    val sourceText: String = sourceText
    val sourceLanguage: String = sourceLanguage
    val targetLanguage: String = targetLanguage
    val autoDetect: Boolean = autoDetect
    val script: String = script
    val variant: String = variant

    public suspend fun execute() {
        val result: WordResult = this.viewModel.ttsManager.translate(
            this.sourceText,
            this.sourceLanguage,
            this.targetLanguage,
            this.autoDetect,
            UsageSource.TRANSLATOR,
            this.script,
            this.variant,
        )
        val errorMessage = result.errorMessage
        if (errorMessage != null) {
            Log.d("TranslatorViewModel", errorMessage)
        }
        // A new translation from the service is saved to the history.
        if (!result.isError && result.dataSource == SearchMode.API) {
            // translation!! throws if a successful API result has no translation, and the post
            // below is then skipped.
            InsertEntryTask(this.viewModel, TranslationHistory(0, result.source, result.target, result.query, result.translation!!, 1)).execute()
        }

        // postValue hands the result to observers from any thread. Error results and non-API
        // results are posted too.
        this.viewModel.translationResult.postValue(result)
    }
}
