/*
 * Immutable state of an AI chat screen, holding messages, draft input, loading and language flags,
 * error text, a score, and an optional suggestion and session statistics; update it with copy().
 */
package app.usage

data class AiChatUiState(
    val messages: List<ChatMessage>,
    val inputText: String,
    val isLoading: Boolean,
    val isEnglishMode: Boolean,
    val errorMessage: String,
    val educationalScore: Int,
    val engagementSuggestion: String?,
    val usageStats: SessionStats?
) {
    override fun toString(): String {
        return "AIChatUiState(messages=$messages, inputText=$inputText, isLoading=$isLoading, " +
                "isEnglishMode=$isEnglishMode, errorMessage=$errorMessage, " +
                "educationalScore=$educationalScore, engagementSuggestion=$engagementSuggestion, " +
                "usageStats=$usageStats)"
    }
}
