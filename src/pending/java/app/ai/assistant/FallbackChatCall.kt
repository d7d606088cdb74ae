/*
 * Produces a chat reply for a query as a Result, passing through gates and fallbacks in a fixed
 * order. A session usage check and a moderation call run first, and either can end the call early.
 * Next the selected provider is asked. If it fails, the service's current provider is tried when
 * it differs. Successful replies go through recordMessage with a "Primary" or "Fallback" label.
 * Any exception thrown along the way is logged to Crashlytics and answered with mockReply instead.
 */
package app.ai.assistant

import app.helpers.ContentHelper
import app.ai.openai.ComplexityLevel
import app.ai.openai.Priority
import app.query.QueryHeuristics
import app.text.TextAnalysisHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prisavo.com.dictionary.offline.service.api.ai.config.AIConfig

internal suspend fun fallbackChatCall(service: ChatService, query: String, useRemote: Boolean): Result<String> {
    val session = service.session
    return try {
        // With no session the usage check is skipped; a denied check returns a failure before any
        // network request is made.
        if (session != null) {
            val usage = session.checkUsage()
            if (!usage.allowed) {
                return Result.failure(Exception("Usage limit: ${usage.reason}"))
            }
        }
        val apiKey = AIConfig.getApiKey(AiProvider.OPENAI)
        // The moderation request runs on the IO dispatcher, so its blocking work stays off the
        // caller's thread.
        val moderation = withContext(Dispatchers.IO) {
            service.openAi.queryCall(query, apiKey, useRemote)
        }
        if (!moderation.isAllowed) {
            service.session?.recordBlocked()
            // A blocked query still yields success, carrying the moderation's suggested text as
            // the reply.
            return Result.success(moderation.suggestedResponse)
        }
        val selected = service.providerConfig.selectProvider(query, useRemote)
        val level = ContentHelper.classifyQuestion(query, useRemote)
        val difficulty = TextAnalysisHelper.estimateDifficulty(query)
        val selectedForLog = service.providerConfig.selectProvider(query, useRemote)
        // Routing inputs are only turned into strings here; the outcome is not used further.
        if (level != ComplexityLevel.UNKNOWN) {
            selectedForLog.toString()
            level.toString()
        } else if (difficulty == Priority.HIGH) {
            selectedForLog.toString()
        } else if (QueryHeuristics.isComplexQuery(query)) {
            selectedForLog.toString()
        } else {
            selectedForLog.toString()
        }
        val primaryResult = ChatService.requestReply(service, selected, query, useRemote)
        if (!primaryResult.isFailure) {
            Result.success(
                service.recordMessage("Primary", query, primaryResult)
            )
        } else {
            val fallbackProvider = service.currentProvider
            // When the current provider equals the selected one there is nothing to fall back to,
            // so the primary failure is returned unchanged.
            if (selected != fallbackProvider) {
                val fallbackResult = ChatService.requestReply(service, fallbackProvider, query, useRemote)
                if (!fallbackResult.isFailure) {
                    return Result.success(
                        service.recordMessage("Fallback", query, fallbackResult)
                    )
                }
            }
            primaryResult
        }
    } catch (e: Exception) {
        try {
            FirebaseCrashlytics.getInstance().log("Exception when getting Chat Response")
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (logError: Exception) {
            logError.message!!
        }
        val mockResult = service.mockReply(query, useRemote)
        // Only a successful mock reply is recorded as a session success; the mock result is
        // returned either way.
        if (!mockResult.isFailure) {
            service.session?.recordSuccess(query)
        }
        mockResult
    }
}
