/*
 * Returns a WordResult for a text between two languages. translate first fills every field with
 * service defaults, then tries the translation history, then the daily limit, then the remote
 * service. Each stage either returns or overwrites only the fields it changes.
 */
package tts

import android.app.Application
import app.network.ApiClient
import app.usage.ApiType
import app.usage.SearchMode
import app.usage.TranslationError
import app.usage.TranslationType
import app.usage.UsageSource
import app.usage.WordResult
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase

/**
 * The translator's source of translations: a text already translated between the same two
 * languages comes from the translation history; any other goes to the translation service, unless
 * today's free characters are used up.
 */
class TtsManager(application: Application) {
    private val historyDao = DictionaryDatabase.getInstance(application).getTranslationHistoryDao()

    suspend fun translate(
        query: String,
        source: String,
        target: String,
        isDailyLimitReached: Boolean,
        usageSource: UsageSource,
        purchaseItem: String,
        purchaseTime: String,
    ): WordResult {
        val result = WordResult()
        result.source = source
        result.target = target
        result.query = query
        result.translationType = TranslationType.TEXT
        result.isDailyLimitReached = isDailyLimitReached
        result.purchaseItem = purchaseItem
        result.purchaseTime = purchaseTime
        result.errorType = TranslationError.NONE
        result.errorMessage = ""
        result.dataSource = SearchMode.API
        result.apiType = ApiType.TRANSLATE

        // History is checked before the limit, so a saved text is still returned after today's
        // characters run out.
        val saved = historyDao.getTranslationHistory(source, target, query)
        if (saved != null) {
            result.translation = saved.translation
            result.dataSource = SearchMode.HISTORY
            return result
        }
        // Past the limit nothing is sent, and the error message names the usage source.
        if (isDailyLimitReached) {
            result.isError = true
            result.errorType = TranslationError.DAILY_LIMIT
            result.errorMessage = "Daily translation limit reached ($usageSource)"
            return result
        }
        try {
            // Runs in the caller's coroutine; if the call throws, the catch below turns it into a
            // network error.
            val response = ApiClient(18).instance.service.getTranslation(source, target, query)?.body()
            // A missing body, an error flag or an empty result all count as not found.
            if (response == null || response.error == true || response.results.isNullOrEmpty()) {
                result.isError = true
                result.errorType = TranslationError.NOT_FOUND
                result.errorMessage = "No translation for \"$query\""
            } else {
                result.translation = response.results
            }
        } catch (e: Exception) {
            // Any exception from the call, network or parsing, lands here, and its toString
            // becomes the message.
            result.isError = true
            result.errorType = TranslationError.NETWORK
            result.errorMessage = e.toString()
        }
        return result
    }
}
