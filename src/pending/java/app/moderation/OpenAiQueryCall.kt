/*
 * Decides whether a text may be accepted. A learning keyword hit returns safe with no network
 * call; otherwise the moderation result is checked, and only flags in five named categories block
 * the text. Every path returns an AppModerationResult whose isConfiguredUser is true only for
 * keyword hits, and any exception ends in an accepted result.
 */
package app.moderation

import app.usage.AppModerationResult

@Suppress("SpellCheckingInspection")
class OpenAiQueryCall(private val owner: OpenAiClient, private val text: String, private val apiKey: String, private val useEnglish: Boolean)
{
    /**
     * The inner returns leave the function directly. The try expression's own value is only the
     * final passing result or the catch result.
     */
    suspend fun execute(): AppModerationResult {
        return try {
            // Step 1: Learning requests skip the moderation API
            if (owner.isLearningRelated(text)) {
                return AppModerationResult(
                    flaggedReason = null,
                    flaggedContent = "",
                    isSafe = true,
                    isConfiguredUser = true
                )
            }

            // Step 2: Call OpenAI Moderation API
            val response = owner.callModerationApi(text, apiKey)

            // An unflagged response is accepted without looking at categories.
            if (!response.flagged) {
                return AppModerationResult(
                    flaggedReason = null,
                    flaggedContent = "",
                    isSafe = true,
                    isConfiguredUser = false
                )
            }

            // Step 3: Extract flagged categories
            val flaggedCategories = response.categories.filter { it.value }
            // Names must match category keys exactly. A key such as violence/graphic is ignored,
            // so a text flagged only there is accepted.
            val safetyStandards = listOf(
                "hate", "harassment", "self-harm",
                "sexual", "violence"
            )

            // Step 4: Keep only the flagged categories that block the content
            val blockingCategories =
                flaggedCategories.filterKeys { category ->
                    safetyStandards.contains(category)
                }

            if (blockingCategories.isNotEmpty()) {
                // filterKeys keeps the source map's order, so the reason is the first blocking key
                // as the response listed it. Underscores become spaces and the first letter is
                // uppercased, so "self-harm" becomes "Self-harm".
                val primaryCategory = blockingCategories.keys.first().replace("_", " ")
                    .replaceFirstChar { it.uppercase() }

                // useEnglish picks between the English refusal and the other escaped message.
                // flaggedContent is empty on every accepted path.
                return AppModerationResult(
                    flaggedReason = primaryCategory,
                    flaggedContent = if (useEnglish) "I'm designed to help with language learning only. " +
                            "Please ask questions about English, Sinhala, grammar, " +
                            "vocabulary, culture, or translation. Let's keep our conversation educational! \ud83d\udcda" else
                        "\u0db8\u0db8 \u0db7\u0dcf\u0dc2\u0dcf \u0d89\u0d9c\u0dd9\u0db1\u0dd3\u0db8\u0da7 \u0db4\u0db8\u0dab\u0d9a\u0dca \u0d8b\u0daf\u0dc0\u0dca \u0d9a\u0dd2\u0dbb\u0dd3\u0db8\u0da7 \u0db1\u0dd2\u0dbb\u0dca\u0db8\u0dcf\u0dab\u0dba \u0d9a\u0dbb \u0d87\u0dad. \u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d89\u0d82\u0d9c\u0dca\u200d\u0dbb\u0dd3\u0dc3\u0dd2, \u0dc3\u0dd2\u0d82\u0dc4\u0dbd, \u0dc0\u0dca\u200d\u0dba\u0dcf\u0d9a\u0dbb\u0dab, \u0dc0\u0da0\u0db1, \u0dc3\u0d82\u0dc3\u0dca\u0d9a\u0dd8\u0dad\u0dd2\u0dba \u0dc4\u0ddd \u0db4\u0dbb\u0dd2\u0dc0\u0dbb\u0dca\u0dad\u0db1\u0dba \u0d9c\u0dd0\u0db1 \u0db4\u0dca\u200d\u0dbb\u0dc1\u0dca\u0db1 \u0d85\u0dc3\u0db1\u0dca\u0db1. \u0d85\u0db4\u0d9c\u0dda \u0dc3\u0d82\u0dc0\u0dcf\u0daf\u0dba \u0d85\u0db0\u0dca\u200d\u0dba\u0dcf\u0db4\u0db1\u0dd2\u0d9a \u0dbd\u0dd9\u0dc3 \u0dad\u0db6\u0dcf \u0d9c\u0db1\u0dd2\u0db8\u0dd4! \ud83d\udcda",
                    isSafe = false,
                    isConfiguredUser = false
                )
            }

            // Content passed moderation
            AppModerationResult(
                flaggedReason = null,
                flaggedContent = "",
                isSafe = true,
                isConfiguredUser = false
            )

        } catch (e: Exception) {
            e.message
            // In case of API failure, allow the content and mark learning requests

            val isLearningRequest = owner.isLearningRelated(text)

            // Timeouts, HTTP errors, parse failures and empty results all land here and are
            // accepted. The keyword test is recomputed for isConfiguredUser.
            AppModerationResult(
                flaggedReason = null,
                flaggedContent = "",
                isSafe = true,
                isConfiguredUser = isLearningRequest
            )
        }
    }
}
